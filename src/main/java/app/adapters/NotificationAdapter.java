/*
 * Shows notifications as swipeable rows, each with a message, a time, an optional details line, an
 * icon and a delete action. onBindViewHolder styles the message by read state. It builds the
 * details line either from the templates, repeat, start, end and message entries of a deleted
 * availability, or from vars_message. It then picks the icon image and tint by message_type.
 * Delete and row taps go to the NotificationsFragment in listener, and the delete handler also
 * uses it to update the adapter's list and the empty view. A row animates in only when its
 * position is beyond the highest one animated so far, which is tracked in selectedPosition.
 */
package app.adapters;

import util.DateUtils2;

import app.availability.AvailabilityHelper;
import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;
import androidx.core.content.ContextCompat;
import app.notifications.NotificationsFragment;

import com.telrolin.manager.LocaleManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.telrolin.rest.model.OSSNotification;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import app.swipe.SwipeItemAdapter;
import app.itemmanager.SelectionCallback;

public final class NotificationAdapter extends SwipeItemAdapter<RecyclerView.ViewHolder> {
	/**
	 * Receives row clicks and delete requests. The delete handler also reaches the fragment's
	 * adapter, empty view and RecyclerView through it.
	 */
	public NotificationsFragment listener;
	/**
	 * Context for colour lookups and the row animation.
	 */
	public Context activity;
	/**
	 * Highest position that has run the entry animation; only rows bound beyond it animate.
	 */
	public int selectedPosition;
	public ArrayList<OSSNotification> notifications;
	/**
	 * Given every bound row view with its position at the end of onBindViewHolder.
	 */
	public SelectionCallback selectionCallback;

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so after a delete the rows that follow take new ids.
		return (long)position;
	}

	// Add Animation
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

		ArrayList<OSSNotification> notifs = notifications;

		OSSNotification notification = notifs.get(position);
		// Unread messages keep the Spanned result with its HTML styling. Viewed ones are set as
		// plain text via toString, so any markup styling is dropped.
		if (!notification.viewed) {
			holder.messageView.setTextColor(ContextCompat.getColor(activity, 2131100538));
			Spanned messageText = Html.fromHtml(notification.message);
			holder.messageView.setText(messageText);
		} else {
			holder.messageView.setTextColor(ContextCompat.getColor(activity, 2131100541));
			Spanned messageText = Html.fromHtml(notifs.get(position).message);
			holder.messageView.setText(messageText.toString());
		}

		holder.swipeLayout.setClickToClose(true);
		// The shown time comes from updated_at.
		String time = DateUtils2.formatTimestamp(notifs.get(position).updated_at);
		holder.timeView.setText(time);

		// Clear the icon first so a recycled holder does not keep the previous row's image. Types
		// that match no case below are left in this blank state.
		holder.iconView.bindUser("", null);
		holder.iconView.setFullString("");
		boolean isDeleted;
		// Only avail_deleted rows try the template-based details; every other type goes straight
		// to the vars_message fallback.
		if (notification.message_type.equals("avail_deleted")) {
			isDeleted = true;
		} else {
			isDeleted = false;
		}

		//filter has detailedString or vars. 
		//if with details, display details. else display vars_message only.
		details:
		{
			if (isDeleted && notification.actionVars.get("templates") != null) {
				JsonElement tempObj = notification.actionVars.get("templates");
				// Templates that are present but not a JsonArray also fall through to the
				// vars_message text.
				if (tempObj instanceof JsonArray) {
					JsonArray tempoArray;
					if (notification.actionVars.has("templates")) {
						tempoArray = (JsonArray) notification.actionVars.get("templates");
					} else {
						tempoArray = null;
					}

					int recurType;
					// A missing repeat yields -1, which leaves recurString empty.
					if (notification.actionVars.has("repeat")) {
						int repeatObj = notification.actionVars.get("repeat").getAsInt();
						recurType = repeatObj;
					} else {
						recurType = -1;
					}

					String recurString = "";
					if (recurType > -1) {
						// ViewInflater.ordinalOf maps the raw repeat value. A result of 1 gives
						// the weekly text, 2 gives the two-weekly text, and any other result adds
						// nothing.
						int recurTypeParsed = ViewInflater.ordinalOf(recurType);

						if (recurTypeParsed == 1) {
							recurString = LocaleManager.translate("Repeats every week");
						} else if (recurTypeParsed == 2) {
							recurString = LocaleManager.translate("Repeats every 2 weeks");
						}
					}

					String dateString;
					String startString = "";
					String endString = null;

					if (notification.actionVars.has("start")) {
						String start = notification.actionVars.get("start").getAsString();
						// start is expected as yyyy-MM-dd HH:mm:ss and is shown as day, short
						// month name and year. With no start entry, the range begins with an empty
						// string.
						startString = DateUtils2.convertDateFormat(start, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
					}

					if (notification.actionVars.has("end")) {
						JsonElement endObj = notification.actionVars.get("end");
						// An end that is absent or stored as JSON null leaves endString null,
						// which later prints the open-ended "to indefinitely" text.
						if (!(endObj instanceof JsonNull)) {
							String end = notification.actionVars.get("end").getAsString();
							endString = DateUtils2.convertDateFormat(end, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
						}
					}

					Template template;
					ArrayList<Template> templates = new ArrayList<Template>();
					if (tempoArray != null) {
						Gson gson = new Gson();

						for (int idx = 0; idx < tempoArray.size(); ++idx) {
							// Each array element is turned back into JSON text and parsed by Gson
							// into a Template. An empty array leaves templates empty and the day
							// list blank.
							template = gson.fromJson(tempoArray.get(idx).toString(), Template.class);
							templates.add(template);
						}
					}

					StringBuilder daysBuilder = new StringBuilder();

					for (Template template2 : templates) {
						AvailabilityHelper.Weekday day = AvailabilityHelper.Weekday.fromNumber(template2.day_of_week);
						String shortDay = AvailabilityHelper.shortDayName(day);

						// Each short day name is added once, so two templates on the same weekday
						// give one name. Each name is followed by ", ", which the next step trims.
						if ((!daysBuilder.toString().contains(shortDay))) {
							daysBuilder.append(shortDay).append(", ");
						}
					}

					// drop the trailing ", "
					String daysString = daysBuilder.length() >= 2 ? daysBuilder.substring(0, daysBuilder.length() - 2) : "";


					// For two distinct weekdays with a weekly repeat, the text is their short
					// names joined by ", ", then ": ", the translated weekly text, a newline and
					// the start-to-end range. With no templates, it begins with ": ".
					dateString = daysString + ": " + recurString + "\n";
					if (endString != null) {
						dateString = dateString + startString + " to " + endString;
					} else {
						dateString = dateString + startString + " to indefinitely";
					}

					if (notification.actionVars.has("message")) {
						JsonElement messageObj = notification.actionVars.get("message");
						if (!(messageObj instanceof JsonNull)) {
							String notesString = notification.actionVars.get("message").getAsString();
							if (notesString != null && !notesString.isEmpty()) {
								// A non-empty notes string is added on its own line inside double
								// quotes. A missing, null or empty message adds nothing.
								dateString = dateString + ("\n") + ("\"" + notesString + "\"");
							}
						}
					}

					holder.detailsView.setVisibility(View.VISIBLE);
					holder.detailsView.setText(dateString);
					// Leaving the labelled block here skips the vars_message fallback, so template
					// details replace it rather than adding to it.
					break details;
				}
			}
			// Reached by every row that did not build template details. The view is hidden when
			// there is no vars_message, so a recycled row does not show an earlier row's details.
			if (notification.vars_message != null && !notification.vars_message.isEmpty()) {
				holder.detailsView.setVisibility(View.VISIBLE);
				String quoteMsg = "\"" + notification.vars_message + "\"";
				holder.detailsView.setText(quoteMsg);
			} else {
				holder.detailsView.setVisibility(View.GONE);
			}
		}

		// Each case sets a centre drawable and a tint. Every viewed row uses one shared tint
		// resource, while unread rows get a colour chosen per type. Types not listed hit the empty
		// default and keep the blank icon.
		switch (notification.message_type) {
			case "avail_updated":
			case "avail_approved":
			case "avail_created":
			case "avail_reserve":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231432));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_accept":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231437));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_assign":
			case "shift_accept_user":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231439));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_cancel":
			case "shift_apply_cancel":
			case "shift_invite_cancel":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231440));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100020);
				}
				break;
			case "acct_merge_ready":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231434));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "post_created":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231433));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100013);
				}
				break;
			case "shift_invite":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231442));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "avail_declined":
			case "avail_deleted":
			case "avail_remove":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231432));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100020);
				}
				break;
			case "shift_update":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231444));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "schedule_acknoed":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231435));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_giveaway":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231441));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "connection_request":
			// With an avatar URL, the tint is cleared and the picture replaces the centre image.
			// Without one, the row uses the same drawable and tints as shift_assign.
			case "connection_approve":
				String iconUrl = notification.avatar_url;
				if (iconUrl == null || iconUrl.isEmpty()) {
					holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231439));
					if (notification.viewed) {
						FragmentTransactions.tint(holder.iconView, 2131100015);
					} else {
						FragmentTransactions.tint(holder.iconView, 2131100014);
					}
				} else {
					holder.iconView.clearTint();
					holder.iconView.bindUser("", notification.avatar_url);
					holder.iconView.setCenterImageVisibility(View.GONE);
				}
				break;
			case "referral_sign_up":
			case "referral_commission":
				// Referral rows draw straight onto the inner avatar image with 12 pixels of
				// padding on each side, and use one tint whether viewed or not.
				Drawable prompt = ContextCompat.getDrawable(holder.iconView.getContext(), 2131231499);
				CircularImageView avatar = holder.iconView.avatar;
				avatar.setImageDrawable(prompt);
				avatar.setPadding(12, 12, 12, 12);
				FragmentTransactions.tint(holder.iconView, 2131100537);
				break;
			case "shift_apply":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231438));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "timeoff_actioned":
			case "timeoff_cancelled":
			case "timeoff_requested":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231445));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "shift_swap_accept":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231443));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "schedule_publish":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231436));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_swap_approval":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231443));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "shift_swap_invite":
			case "shift_swap_request":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231443));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100025);
				}
				break;
			case "shift_giveaway_done":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231441));
				if (notification.viewed) {
					FragmentTransactions.tint(holder.iconView, 2131100015);
				} else {
					FragmentTransactions.tint(holder.iconView, 2131100014);
				}
				break;
			case "shift_swap_decline":
				holder.iconView.setCenterImage(ContextCompat.getDrawable(holder.iconView.getContext(), 2131231443));
				// This case colours the icon background instead of tinting it, and ignores the
				// viewed state.
				holder.iconView.setBackground(ContextCompat.getColor(holder.iconView.getContext(), 2131100020));
				break;
			default:
		}

		String deleteText = LocaleManager.translate("Common.Delete");
		holder.deleteView.setText(deleteText);
		// Works with the position captured at bind time. It asks the fragment to delete by id,
		// removes the row from the adapter's list and notifies the change. Once the fragment's
		// list is empty, it shows the empty view in place of the RecyclerView.
		holder.deleteView.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				NotificationsFragment fragment = listener;
				fragment.deleteNotification(fragment.notifications.get(position).id);
				fragment.adapter.notifications.remove(position);
				fragment.adapter.notifyItemRemoved(position);
				fragment.adapter.notifyItemRangeChanged(position, fragment.adapter.notifications.size());
				fragment.adapter.notifyDataSetChanged();

				if (fragment.notifications.size() == 0) {
					fragment.emptyView20.setVisibility(View.VISIBLE);
					fragment.recyclerView.setVisibility(View.INVISIBLE);
				}

				holder.swipeLayout.b(true, true);
			}
		});


		holder.rowView.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				// An empty list passes the tap to the listener. Otherwise all swiped rows are
				// closed, and the tap is passed on only when the first entry is -1.
				List<Integer> swipedOpenPositionList = getOpenItems();
				if (swipedOpenPositionList.size() > 0) {
					int openedPosition = swipedOpenPositionList.get(0).intValue();
					if (openedPosition == -1) {
						closeAllItems();
						listener.onNotificationClick(position);
					} else {
						closeAllItems();
					}
				} else {
					listener.onNotificationClick(position);
				}
			}
		});
		// Its first callback closes every row except the given layout; the other two do nothing.
		SwipeLayout.l_2 swipeListener = new SwipeLayout.l_2() {
			public void a(SwipeLayout layout) {
				itemManager.closeAllExcept(layout);
			}

			public void b(SwipeLayout swipeLayout) {
			}

			public void c() {
			}
		};
		// Swapping out the listener stored on the holder keeps a recycled holder from gaining one
		// more listener on every bind.
		holder.swipeLayout.n.remove(holder.swipeListener);
		holder.swipeListener = swipeListener;
		holder.swipeLayout.n.add(swipeListener);

		selectionCallback.bindView(holder.itemView, position);

		// Here you apply the animation when the view is bound
		View itemView = viewHolder.itemView;
		// For example, with selectedPosition at 4, binding row 5 animates and raises it to 5,
		// while rebinding row 3 when scrolling back does not animate.
		if (position > selectedPosition) {
			Animation animation = AnimationUtils.loadAnimation(activity, 2130771999);
			itemView.startAnimation(animation);
			selectedPosition = position;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each holder looks up its seven views once, and later binds reuse these fields.
		View view = ViewInflater.inflate(parent, 2131558802, parent, false);
		NotificationViewHolder holder = new NotificationViewHolder(view);

		holder.messageView = (OSSCustomFontTextView) view.findViewById(2131362244);
		holder.detailsView = (OSSCustomFontTextView) view.findViewById(2131362642);
		holder.timeView = (OSSCustomFontTextView) view.findViewById(2131363286);
		holder.iconView = (OSSUserIcon) view.findViewById(2131363485);
		holder.rowView = (RelativeLayout) view.findViewById(2131362753);
		holder.deleteView = (OSSCustomFontTextView) view.findViewById(2131362227);
		holder.swipeLayout = (SwipeLayout) view.findViewById(2131363227);
		return holder;
	}

	public final class NotificationViewHolder extends RecyclerView.ViewHolder {
		public OSSCustomFontTextView messageView;
		public OSSCustomFontTextView detailsView;
		public OSSCustomFontTextView timeView;
		public OSSUserIcon iconView;
		public RelativeLayout rowView;
		public SwipeLayout swipeLayout;
		public OSSCustomFontTextView deleteView;
		/**
		 * The listener added on the last bind, kept so the next bind can remove it.
		 */
		private SwipeLayout.l_2 swipeListener;

		public NotificationViewHolder(View v) {
			super(v);
		}
	}
}
