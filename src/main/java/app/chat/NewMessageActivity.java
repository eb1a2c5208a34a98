/*
 * Opens a new one-to-one message screen for a single user. onCreate sets the layout, styles the
 * toolbar, wires its back arrow to finish and then calls init directly. init copies the user's id,
 * name and avatar URL into a one-element participant list. It hands that list to a
 * NewMessageFragment flagged both as a dialog and as a new message.
 */
package app.chat;

import app.chat.board.NewMessageFragment;
import app.model.User2;

import android.os.Bundle;
import android.view.View;

import com.telrolin.R;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.rest.model.OSSUser;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewMessageActivity extends MessageActivity
{


    public OSSUser user;


    @Override
    public final void init()
    {
        NewMessageFragment fragment = new NewMessageFragment();

        Bundle args = new Bundle();

        List<User2> participants = new ArrayList < > ();

        User2 participant = new User2();
        participant.userId = user.id;
        participant.name = user.name;
        participant.avatarUrl = user.avatar_url;

        participants.add(participant);

        args.putBoolean("isDialog",true);
        // The cast holds because ArrayList is Serializable; user must be set before onCreate
        // reaches init, or reading user.id above throws.
        args.putSerializable("participants",(Serializable) participants);
        args.putBoolean("isNewMessage",true);

        fragment.setArguments(args);
        showFragment(fragment);


    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.al_right,R.anim.al_left_back);
        setContentView(R.layout.al_activity_new_message);
        setSupportActionBar(toolbar);

        titleText.setTextColor(ContextCompat.getColor(this, R.color.al_text_color_white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.al_theme));
        // Setting the icon first gives the next line a known drawable to tint.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.al_icon_back));
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.al_text_color_white), android.graphics.PorterDuff.Mode.SRC_IN);

        setStatusBarColor(R.color.al_theme);
        setupToolbar();

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                finish();
            }
        });



       // Called last, so the fragment is shown after the layout and toolbar are fully styled.
       init();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        if(isFinishing())
            overridePendingTransition(R.anim.al_left_back,R.anim.al_left_back_exit);
    }
}
