/*
 * RecyclerView adapter that lists followers by name and avatar, each with a remove button that
 * opens a yes/no confirmation dialog. The button is visible only when removal is enabled, the
 * follower is not the signed-in user, and the list has more than one entry. Confirming hands the
 * follower's user id and row position to a DialogOptionListener on the participants fragment.
 */
package app.messageboard.ui;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.board.DialogOptionListener;
import app.chat.board.ParticipantsFragment;

import listeners.FollowerListListener;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.model.User2;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;

import java.util.ArrayList;

public final class FollowerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public ArrayList<User2> followers;
   public FollowerListListener listener;
   /**
    * While false, the remove button stays invisible on every row.
    */
   public boolean removable;

   public final class FollowerViewHolder extends RecyclerView.ViewHolder {
      public OSSCustomFontTextView name;
      public ImageView removeButton;
      public OSSUserIcon userIcon;

      public FollowerViewHolder(View view) {
         super(view);
      }
   }

   @Override
   public final int getItemCount() {
      return this.followers.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
      FollowerViewHolder holder = (FollowerViewHolder) viewHolder;
      ArrayList<User2> list = this.followers;
      final User2 follower = list.get(position);
      holder.name.setText(follower.name);
      OSSUserIcon userIcon = holder.userIcon;
      FragmentTransactions.tintBackground(userIcon, 2131099756);
      // The icon is tagged with the user id and any earlier tint is cleared before the follower's
      // name and avatar are bound.
      userIcon.setTag(follower.userId);
      userIcon.clearTint();
      userIcon.bindUser(follower.name, follower.avatarUrl);
      View.OnClickListener removeListener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            FollowerListListener currentListener = FollowerListAdapter.this.listener;
            String userId = follower.userId;
            // The listener is cast to ParticipantsFragment, so any other FollowerListListener
            // implementation throws ClassCastException here.
            ParticipantsFragment fragment = (ParticipantsFragment) currentListener;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // The dialog message is HTML built from an opening font tag, the confirmation key and
            // the closing tag.
            Spanned message = FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"),
                  "Chat.Options.DeleteFollowerConfirmation", "</font>");
            builder.setMessage(message);
            // Yes delegates to a DialogOptionListener holding the user id and position; No has no
            // listener and only dismisses the dialog.
            builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DialogOptionListener(fragment, userId, position));
            builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
            builder.show();
         }
      };
      ImageView removeButton = holder.removeButton;
      removeButton.setOnClickListener(removeListener);
      // INVISIBLE rather than GONE keeps the button's space in the row layout. The listener is
      // attached either way, but a hidden button cannot be tapped.
      if(this.removable && !follower.userId.equals(SessionManager.getInstance().user.id) && list.size() > 1) {
         removeButton.setVisibility(View.VISIBLE);
      } else {
         removeButton.setVisibility(View.INVISIBLE);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      View view = ViewInflater.inflate(group, 2131558806, group, false);
      FollowerViewHolder holder = new FollowerViewHolder(view);
      holder.name = (OSSCustomFontTextView) view.findViewById(2131362705);
      holder.userIcon = (OSSUserIcon) view.findViewById(2131363485);
      holder.removeButton = (ImageView) view.findViewById(2131362227);
      return holder;
   }
}
