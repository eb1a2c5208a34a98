/*
 * Handles a tap on a search result. It reads the user at that position from the page's users list,
 * hides the keyboard and loads that user's details by id through selectUser.
 */
package app.timecard.handlers;

import android.view.View;

import listeners.RecyclerItemClickListener;

import com.telrolin.manager.AppUtils;
import com.telrolin.rest.model.OSSUser;

public final class UserClickListener implements RecyclerItemClickListener.OnItemClickListener
{
    public final UserSearchActivity searchPage;


    public UserClickListener(UserSearchActivity searchPage) {
        this.searchPage = searchPage;
    }


    @Override
    public final void onUserClick(View view, int position)
    {
        OSSUser user = searchPage.users.get(position);

        AppUtils.hideKeyboard(searchPage);

        searchPage.selectUser(user.id);
    }
}
