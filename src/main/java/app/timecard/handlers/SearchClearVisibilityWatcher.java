/*
 * Shows the search page's clear button while the field holds any text and sets it to GONE, taking
 * no space, once the text is empty. Only onTextChanged acts, so the button follows every edit,
 * including programmatic ones.
 */
package app.timecard.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchClearVisibilityWatcher implements TextWatcher
{
    public final UserSearchActivity searchPage;


    public SearchClearVisibilityWatcher(UserSearchActivity searchPage) {
        this.searchPage = searchPage;
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() > 0) {
            searchPage.clearButton.setVisibility(View.VISIBLE);
        } else {
            searchPage.clearButton.setVisibility(View.GONE);
        }
    }


    @Override
    public final void afterTextChanged(Editable s) { }
}
