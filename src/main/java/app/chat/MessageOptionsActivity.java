/*
 * Shows the message options screen. Once the content view is set, init styles the toolbar with the
 * theme colour, a white title and a white up arrow, sets a translated title, and hosts a
 * MessageOptionsFragment that receives boardId. Entry and exit use slide animations. onDestroy
 * tints the up arrow white before teardown.
 */
package app.chat;

import app.chat.board.MessageOptionsFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;

import androidx.core.content.ContextCompat;

public class MessageOptionsActivity extends MessageActivity
{

    //Variables

    public String boardId;


    @Override
    public final void setToolbarVisible(boolean isVisible)
    {
        if(isVisible)
            toolbar.setVisibility(View.GONE);
        else
            toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setToolbarTitle(String title)
    {
        titleText.setText(title);
    }

    @Override
    public final void init()
    {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Theme change
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.al_theme));
        // Relies on the up button enabled above having given the toolbar a navigation icon to
        // tint.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.al_text_color_white), android.graphics.PorterDuff.Mode.SRC_IN);
        titleText.setTextColor(ContextCompat.getColor(this, R.color.al_text_color_white));
        setStatusBarColor(R.color.al_theme);
        setupToolbar();

        setToolbarTitle(LocaleManager.translate("Chat.MessageOptions.Title"));

        Bundle args = new Bundle();
        // boardId is read when init runs, so it must be assigned before then; a null value is
        // stored as is under this key.
        args.putString("boardId",boardId);
        MessageOptionsFragment fragment = new MessageOptionsFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.al_right,R.anim.al_left_back);
        // init runs once, from the generated subclass when the content view is ready.
        setContentView(R.layout.al_activity_message);
    }

    @Override
    public final void onDestroy()
    {

        //Theme change
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);

        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // The slide-back exit animation is applied only when the activity is closing, not when it
        // merely leaves the foreground.
        if(isFinishing())
            overridePendingTransition(R.anim.al_left_back,R.anim.al_left_back_exit);
    }
}
