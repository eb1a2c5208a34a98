/*
 * Demo screen whose button opens the context menu dialog with a header and a fixed list of seven
 * star-icon options. Tapping an option shows a toast with its title. Each button press replaces
 * any dialog left from an earlier press, because both use the same tag.
 */
package com.obvivia.contextmenu;

import com.telrolin.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.camera.util.FragmentTransactions;

import lifecycle2.LoggingActivity;

import options.OptionItem;

import java.util.ArrayList;

public class MainActivity extends LoggingActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list is built once in onCreate, and every dialog the button opens gets this same
        // instance; five of the entries share the title Test3.
        final ArrayList<OptionItem> items = new ArrayList<>();
        items.add(new OptionItem("Test", android.R.drawable.btn_star));
        items.add(new OptionItem("Test1", android.R.drawable.btn_star));
        items.add(new OptionItem("Test3", android.R.drawable.btn_star));
        items.add(new OptionItem("Test3", android.R.drawable.btn_star));
        items.add(new OptionItem("Test3", android.R.drawable.btn_star));
        items.add(new OptionItem("Test3", android.R.drawable.btn_star));
        items.add(new OptionItem("Test3", android.R.drawable.btn_star));
        findViewById(R.id.button_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentActivity activity = MainActivity.this;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager,
                        fragmentManager);
                // Finds a dialog left from an earlier press by the tag that show uses below, and
                // removes it in the same transaction so only one is on screen.
                Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                if (prev != null) {
                    ft.remove(prev);
                }
                // Adding the transaction to the back stack lets Back reverse it, which pops the
                // new dialog and restores any dialog removed above.
                ft.addToBackStack(null);

                // Header item whose icon and title fill the dialog's head container; a null here
                // would hide that container.
                OptionItem prevItem = new OptionItem("Test3", android.R.drawable.btn_star);

                // This listener overrides onItemClick itself, so the default hand-off to
                // onItemClick2 is never used.
                OptionsAdapter.OnItemClickListener itemListener = new OptionsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(OptionItem type) {
                        Toast.makeText(MainActivity.this, String.valueOf(type.title), Toast.LENGTH_SHORT).show();
                    }
                };

                String buttonTitle = "CANCEL";
                ContextMenuDialog newFragment = ContextMenuDialog.
                        newInstanceWithTitle(prevItem, items, itemListener, buttonTitle);

                // show adds the dialog under the tag and commits the transaction, so the removal,
                // the back-stack entry and the add take effect together.
                newFragment.show(ft, "OPTION_DIALOG");

            }
        });
    }
}
