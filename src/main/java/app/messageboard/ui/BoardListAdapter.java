/*
 * RecyclerView adapter for a list of message boards. Each row shows the title, bold until the
 * board is viewed, plus a preview of the latest post or an attachment label, an avatar chosen by
 * follower count, and a date. Tapping a row marks its board viewed, has the fragment update that
 * row, and opens the message thread screen for a result. The delete button removes the board
 * through a fragment and rebinds the list. Rows animate in the first time a new, higher position
 * is bound.
 */
package app.messageboard.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.board.BoardListFragment;
import app.chat.board.ScrollOrNotifyRunnable;

import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.message.activity.MessageActivity_;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import util.DateUtils2;

import androidx.core.content.ContextCompat;

import app.camera.util.ViewInflater;

import java.util.ArrayList;

public final class BoardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final ArrayList<Board> boards;
   public final BoardListFragment fragment;
   public final Context mContext;
   public BoardListFragment mFragment;
   /**
    * Highest position already animated. It starts at -1 so that row 0 animates on its first bind.
    */
   public int previousPosition = -1;

   public BoardListAdapter(FragmentActivity activity, ArrayList boards, BoardListFragment fragment) {
      this.mContext = activity;
      this.boards = boards;
      this.fragment = fragment;
   }

   @Override
   public final int getItemCount() {
      return this.boards.size();
   }

   /**
    * Using the position as the view type means a holder is only reused for the same position, so a
    * new holder is created for each distinct position.
    */
   @Override
   public final int getItemViewType(int position) {
      return position;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
      BoardViewHolder holder = (BoardViewHolder) viewHolder;
      Board board = this.boards.get(position);
      String title = board.title;
      Context context = this.mContext;
      if(title != null) {
         // Viewed boards show the HTML title flattened to plain text in normal weight. Unviewed
         // ones keep the HTML styling, are bold, and give the preview a different color.
         holder.titleView.setTypeface(holder.titleView.getTypeface(), 0);
         if(board.viewed) {
            holder.titleView.setText(Html.fromHtml(board.title).toString());
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.previewView.setTextColor(ContextCompat.getColor(context, 2131100541));
         } else {
            holder.titleView.setText(Html.fromHtml(board.title));
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.previewView.setTextColor(ContextCompat.getColor(context, 2131100538));
         }
      }

      Message latestPost = board.latest_post;
      // With no latest post the preview is emptied. A "txt" post shows its content, and the
      // preview is hidden when that content is empty. Any other post type shows the translated
      // attachment label instead.
      if(latestPost == null) {
         holder.previewView.setText("");
         holder.attachmentLayout.setVisibility(View.GONE);
      } else if(latestPost.type.equals("txt")) {
         holder.attachmentLayout.setVisibility(View.GONE);
         String content = board.latest_post.content;
         if(content != null && !content.isEmpty()) {
            holder.previewView.setVisibility(View.VISIBLE);
            holder.previewView.setText(board.latest_post.content);
         } else {
            holder.previewView.setVisibility(View.GONE);
         }
      } else {
         holder.typeView.setText(LocaleManager.translate("Common.Attachment"));
         holder.attachmentLayout.setVisibility(View.VISIBLE);
         holder.previewView.setVisibility(View.GONE);
      }

      Integer followerCount = board.follower_count;
      // More than two followers gives a generic icon on a fixed background with no user bound (0
      // is VISIBLE). Otherwise the center image is hidden (8 is GONE), and the follower's avatar
      // is bound when one is set. A null count leaves the avatar unchanged.
      if(followerCount != null) {
         if(followerCount.intValue() > 2) {
            holder.avatar.bindUser("", null);
            holder.avatar.setFullString("");
            holder.avatar.setCenterImageVisibility(0);
            holder.avatar.setBackground(ContextCompat.getColor(context, 2131100013));
            holder.avatar.showCenterImage(ContextCompat.getDrawable(context, 2131231424));
         } else {
            holder.avatar.setCenterImageVisibility(8);
            if(board.follower != null) {
               holder.avatar.setBackground(ContextCompat.getColor(holder.avatar.getContext(), 2131099756));
               holder.avatar.clearTint();
               OSSConnection follower = board.follower;
               holder.avatar.bindUser(follower.name, follower.avatar_url);
            } else {
               holder.avatar.setBackground(ContextCompat.getColor(context, 2131100013));
            }
         }
      }

      Message lastPost = board.latest_post;
      // The date comes from the latest post's creation time, falling back to the board's update
      // time when there is no post.
      if(lastPost == null) {
         holder.dateView.setText(DateUtils2.formatTimestamp(board.updated_at));
      } else {
         holder.dateView.setText(DateUtils2.formatTimestamp(lastPost.created_at));
      }

      holder.deleteButton.setText(LocaleManager.translate("Common.Delete"));
      // Both listeners capture the position at bind time. After the fragment deletes the board's
      // messages and removes the entry, notifyDataSetChanged rebinds the rows so they pick up
      // their new positions.
      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            BoardListFragment listFragment = BoardListAdapter.this.mFragment;
            ArrayList<Board> list = listFragment.boards;
            listFragment.deleteMessages(list.get(position).id);
            list.remove(position);
            listFragment.adapter.notifyDataSetChanged();
         }
      });
      holder.rowLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            BoardListFragment listFragment = BoardListAdapter.this.fragment;
            ArrayList<Board> list = listFragment.boards;
            // Only the first open of an unviewed board flags the fragment for refresh and marks
            // the board viewed. The row update is posted to the UI thread as a runnable built from
            // the fragment and position.
            if(!list.get(position).viewed) {
               listFragment.needsRefresh = true;
               list.get(position).viewed = Boolean.TRUE;
               listFragment.getActivity().runOnUiThread(new ScrollOrNotifyRunnable(listFragment, position, 0));
            }

            int defaultTab = MessageActivity_.DEFAULT_TAB_INDEX;
            FragmentActivity activity = listFragment.getActivity();
            // The thread screen gets the board as an extra, and request code 1 routes the result
            // back to the fragment.
            Intent intent = new Intent(activity, MessageActivity_.class);
            intent.putExtra("messageActivityOptions", MessageActivity.Options.MESSAGE_THREAD_DISPLAY);
            intent.putExtra("board", list.get(position));
            listFragment.startActivityForResult(intent, 1);
         }
      });
      View itemView = holder.itemView;
      // Scrolling back to lower positions does not replay the animation, because only positions
      // above the highest one seen trigger it.
      if(position > this.previousPosition) {
         itemView.startAnimation(AnimationUtils.loadAnimation(context, 2130771999));
         this.previousPosition = position;
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      // Each child view is looked up once here, so binding only sets content.
      View view = ViewInflater.inflate(group, 2131558799, group, false);
      BoardViewHolder holder = new BoardViewHolder(view);
      holder.previewView = (OSSCustomFontTextView) view.findViewById(2131362244);
      holder.dateView = (OSSCustomFontTextView) view.findViewById(2131363286);
      holder.titleView = (OSSCustomFontTextView) view.findViewById(2131363318);
      holder.avatar = (OSSUserIcon) view.findViewById(2131363485);
      holder.rowLayout = (RelativeLayout) view.findViewById(2131362753);
      holder.deleteButton = (OSSCustomFontTextView) view.findViewById(2131362227);
      holder.attachmentLayout = (LinearLayout) view.findViewById(2131361925);
      holder.typeView = (OSSCustomFontTextView) view.findViewById(2131361927);
      return holder;
   }

   /**
    * Plain holder whose fields are filled by onCreateViewHolder right after construction.
    */
   public final class BoardViewHolder extends RecyclerView.ViewHolder {
      public OSSUserIcon avatar;
      public LinearLayout attachmentLayout;
      public OSSCustomFontTextView dateView;
      public OSSCustomFontTextView deleteButton;
      public OSSCustomFontTextView previewView;
      public RelativeLayout rowLayout;
      public OSSCustomFontTextView titleView;
      public OSSCustomFontTextView typeView;

      public BoardViewHolder(View view) {
         super(view);
      }
   }
}
