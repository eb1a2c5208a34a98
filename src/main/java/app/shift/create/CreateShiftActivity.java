package app.shift.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.libraries.places.widget.Autocomplete;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.profile.worker.OSSProfileSkillAddActivity_;
import com.telrolin.activity.shift.employer.OSSInviteWorkerActivity_;
import com.telrolin.activity.shift.employer.create.OSSAssignWorkerActivity_;
import com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.telrolin.schedule.activity.SectionActivity_;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.camera.util.FragmentTransactions;
import app.datetime.DatePickerFragment;
import app.datetime.NumberPickerFragment;
import app.datetime.TimeRangePickerFragment;
import app.dialogs.BaseDialogFragment;
import app.dialogs.WarningsDialogFragment;

import network.ApiCallback;

import androidx.core.content.ContextCompat;

import util.DateUtils2;

import options.OptionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Response;

/**
 * Serves as the listener for every picker dialog opened through showOptionDialog and for the
 * "opportunity" and "assign worker" option items.
 */
public class CreateShiftActivity extends BaseActivity implements BaseDialogFragment.IntSelectedListener,
		BaseDialogFragment.PairSelectedListener, OptionsAdapter.OnItemClickListener, BaseDialogFragment.StringActionListener {
	
	public Toolbar toolbar;
	public CoordinatorLayout rootLayout;
	public Button saveButton;
	public OSSCustomFontTextView titleView;
	/**
	 * Null when a new shift is being created. When it is non-null, populateForm replaces its null
	 * break, slots, flexi end and notes values with 0 or "".
	 */
	public OSSShift shift;
	public ListView rowList;
	public String title;
	
	/**
	 * Holds the date as yyyy-MM-dd; startTime and endTime hold times formatted as "h:mm a", and
	 * the times are converted to 24-hour form only in buildInteraction.
	 */
	public String dateText;
	public String startTime;
	public String endTime;
	public String notes;
	/**
	 * Read only for a new shift, where it prefills dateText.
	 */
	public Date defaultDate;
	
	/**
	 * Each index points into the matching array: skillItems, unpaidBreakLabels, shiftCounts,
	 * privacyOptions and endOptions.
	 */
	public int skillIndex;
	public int unpaidBreakIndex;
	public int shiftCountIndex;
	public int privacyIndex;
	public int endOptionIndex;
	
	/**
	 * The order matters: buildInteraction maps index 0 to "private" and index 1 to "network_only",
	 * and populateForm maps the other way.
	 */
	public final String[] privacyOptions = {LocaleManager.translate("Scheduler.Table.Opportunity.Privacy.InviteOnly"),
			LocaleManager.translate("Scheduler.Table.Opportunity.Privacy.NetworkOnly")};
	
	/**
	 * The stored flexi_end_at is this index times two. For example, index 2 is sent as 4, and
	 * populateForm divides 4 by 2 to get back to index 2.
	 */
	public final String[] endOptions = {LocaleManager.translate("Shifts.EndOption.Value.Fixed"),
			LocaleManager.translate("Shifts.EndOption.Value.Flexi"),
			LocaleManager.translate("Shifts.EndOption.Value.Close")};
	
	public ArrayList<ShiftRow> rows;
	/**
	 * Differs from request codes 1 to 4, which onActivityResult uses for invite, assign, skill add
	 * and sections.
	 */
	public final int addressRequestCode = 5;
	
	/**
	 * Maps a picker index to minutes. populateForm searches the values to recover an index from
	 * the shift's break minutes.
	 */
	public HashMap<Integer,Integer> unpaidBreakMinutesById;
	
	public String[] skillNames;
	public OSSSkillSetItem[] skillItems;
	public final ArrayList<OptionItem> menuOptions = new ArrayList<>();
	/**
	 * The position in rows of the last tapped row. The picker callbacks read it to decide which
	 * field a result belongs to.
	 */
	public int selectedRow = 0;
	public OSSAddress address;
	
	public String[] unpaidBreakLabels = null;
	/**
	 * A selected index plus one is the slot count, so index 0 means one shift.
	 */
	public final String[] shiftCounts = {"1","2","3","4","5","6","7","8","9","10"};
	
	/**
	 * When empty, buildRows adds no sections row, and section results in onActivityResult are
	 * ignored.
	 */
	public final ArrayList<String> sectionOptions = new ArrayList<>();
	public ArrayList<String> selectedSections = new ArrayList<>();
	
	public final ApiClient2 apiClient = new ApiClient2();
	
	/**
	 * A form row. rowType identifies the row, not its position: 0 worker, 1 position, 2 date, 3
	 * times, 4 break, 5 count, 6 end option, 7 privacy, 8 comments, 9 sections, 10 address.
	 */
	public final class ShiftRow {
		public final String label;
		public String value;
		public final int rowType;
		public boolean showChevron;
		public Boolean enabled;
		
		/**
		 * Type 0 (worker) is read-only, with no chevron, and the adapter disables it. Type 8
		 * (comments) has no chevron but can still be tapped.
		 */
		public ShiftRow(String label,int rowType,String value) {
			this.label = label;
			this.value = value;
			this.rowType = rowType;
			showChevron = true;
			enabled = true;
			switch(rowType) {
			case 0:
				showChevron = false;
				enabled = false;
				break;
			case 8:
				showChevron = false;
				break;
			default:
			}
		}
	}
	
	// Creates/Edit Shift class
	/** Not written: the comment typed in the comments dialog goes into notes (ReasonInputListener), which the form shows and sends. */
	public String reason;

	/**
	 * Starting with empty times makes the first refreshTimeRow fill in a default time range.
	 */
	public CreateShiftActivity() {
		startTime = "";
		endTime = "";
		notes = "";
	}

	@Override
	public final void onItemClick(OptionItem item) {
		// Removes any open option dialog first. Both actions then reject shifts shorter than 30
		// minutes before opening the next screen.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = FragmentTransactions.beginTransaction(fm,fm);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
		if(fragment != null) {
			ft.remove(fragment);
			ft.commit();
		}
		switch(item.action) {
		case "opportunity":
			final OSSShiftActionInteraction interaction2 = buildInteraction();
			final boolean durationValid2 = isDurationValid(interaction2);
			if(durationValid2 == true) {
				Intent intent = new Intent(CreateShiftActivity.this, OSSInviteWorkerActivity_.class);
				intent.putExtra("ossShiftActionInteraction", interaction2);
				// Request codes 1 and 2 make onActivityResult return RESULT_OK and close this
				// screen once the child screen succeeds.
				startActivityForResult(intent, 1, null);
			} else {
				showMessage(rootLayout, LocaleManager.translate("errors.shift_duration_too_short"));
			}
			break;
		case "assign worker":
			final OSSShiftActionInteraction interaction = buildInteraction();
			final boolean durationValid = isDurationValid(interaction);
			if(durationValid == true) {
				Intent intent = new Intent(CreateShiftActivity.this, OSSAssignWorkerActivity_.class);
				intent.putExtra("ossShiftActionInteraction", interaction);
				startActivityForResult(intent, 2, null);
			} else {
				showMessage(rootLayout, LocaleManager.translate("errors.shift_duration_too_short"));
			}
			break;
		default:
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address result is checked for any result code. Every other request code is handled
		// only on RESULT_OK.
		if(requestCode == addressRequestCode) {
			// Address selected.		
			if(resultCode == Activity.RESULT_OK) {
				if(data.hasExtra("ADDRESS_SELECTED")) {
					address = (OSSAddress) data.getSerializableExtra("ADDRESS_SELECTED");
					// The address row (type 10) exists only when buildRows added it.
					ShiftRow rowAddress = findRowById(10);
					rowAddress.value = address.label;
					refreshRow(rowAddress);
				}
			} else if (resultCode == 2) {
				// Address autocomplete failed.
		        Autocomplete.getStatusFromIntent(data);
		    }
		} else {
			if(resultCode == RESULT_OK) {
				// Code 3 follows adding a position from the no-positions prompt, so skills are
				// reloaded and the form is repopulated.
				if(requestCode == 3) {
					loadSkills();
				} else if(requestCode == 4 && sectionOptions.size()>0) {
					// Sections selected.
					selectedSections = data.getStringArrayListExtra(getString(R.string.selected_sections_key));
					refreshSectionsRow();
				} else if(requestCode == 2 || requestCode == 1) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * Linear search that returns the first row with the given type, or null when buildRows did not
	 * create it. Types 5 and 7 are missing when a worker is assigned, so their callers check for
	 * null.
	 */
	public final ShiftRow findRowById(int id) {
		for(ShiftRow row : rows) {
			if(row != null && row.rowType == id) {
				return row;
			}
		}
		return null;
	}
	
	/**
	 * Rows are matched by identity. Only a visible row is rebound, by passing its current child
	 * view to getView as convertView. A row that is off screen shows its new value when the list
	 * next binds it.
	 */
	public final void refreshRow(ShiftRow row) {
		final int first = rowList.getFirstVisiblePosition();
		final int last = rowList.getLastVisiblePosition();
		for (int i = first; i <= last; i++) {
			if (row == rowList.getItemAtPosition(i)) {
				View view = rowList.getChildAt(i - first);
				rowList.getAdapter().getView(i, view, rowList);
				break;
			}
		}
	}
	
	public final void refreshSectionsRow() {
		// Called only when sectionOptions is non-empty, because only then does the sections row
		// (type 9) exist.
		ShiftRow rowWorkers = findRowById(9);
		// Update sections.
		if(selectedSections != null && selectedSections.size()>0) {
			final String sections = TextUtils.join(", ", selectedSections); 
			rowWorkers.value = sections;
		} else {
			rowWorkers.value = LocaleManager.translate("Common.None");
		}
		refreshRow(rowWorkers);
	}
	
	public final void refreshDateRow() {
		ShiftRow row = findRowById(2);
		// Turns the stored yyyy-MM-dd date into a short form such as "Tue Mar 05" for display.
		row.value = DateUtils2.convertFormat(dateText, "yyyy-MM-dd", "EEE MMM dd");
		refreshRow(row);
		if(shift != null && shift.worker != null && shift.worker.id.length()>0) {
			Date date = DateUtils2.parseDate(dateText, "yyyy-MM-dd");
			date = DateUtils2.addDays(date, 1);
		}
	}
	
	public final void refreshTimeRow() {
	    final Date date = new Date();
	    // When either time is missing, both are replaced with the default range.
	    if(startTime.length()>0 && endTime.length()>0) {
	    	ShiftRow row = findRowById(3);
			row.value = startTime + " - " + endTime;
			refreshRow(row);
	    } else {
	    	// Default to the next quarter hour, lasting 30 minutes.
	    	final Calendar cal = Calendar.getInstance();
		    cal.setTime(date);
		    // Rounds up to the next multiple of 15 minutes. At 9:07 it adds 8 to give 9:15 to
		    // 9:45. At exactly 9:00 it adds a full 15, so the start is always later than now.
		    cal.add(Calendar.MINUTE, 15 - cal.get(Calendar.MINUTE) % 15);
		    startTime = DateUtils2.formatDate(cal.getTime(), "h:mm a");
		    cal.add(Calendar.MINUTE, 30);
		    endTime = DateUtils2.formatDate(cal.getTime(), "h:mm a");
		    ShiftRow row = findRowById(3);
			row.value = startTime + " - " + endTime;
			refreshRow(row);
	    }
	}
	
	/**
	 * Removes and re-shows in one transaction, so at most one dialog tagged OPTION_DIALOG exists.
	 * Results come back through the three listener fields, which are all set to this activity.
	 */
	public final void showOptionDialog(BaseDialogFragment dialog) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = FragmentTransactions.beginTransaction(fm,fm);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
		if(fragment != null) {
		    ft.remove(fragment);
		}
		ft.addToBackStack(null);
		dialog.intListener = this;
		dialog.pairListener = this;
		dialog.textListener = this;
		dialog.show(ft, "OPTION_DIALOG");
	}
	
	/**
	 * isEnabled reads the activity's rows field while getCount and getView read the adapter's own
	 * list. buildRows passes the same list to both.
	 */
	public final class ShiftRowAdapter extends ArrayAdapter<ShiftRow> {
		public final Activity activity;
		public final List<ShiftRow> rows;
		
		public ShiftRowAdapter(Activity activity,final List<ShiftRow> rows) {
			super(activity, R.layout.row_add_shift, rows);
		    this.activity = activity;
		    this.rows = rows;
		}
		
		@Override
		public final boolean isEnabled(int position) {
			return CreateShiftActivity.this.rows.get(position).enabled;
		}
		
		@Override
	    public final int getCount() {
	        return rows.size();
	    }
	    
	    @Override
	    public final android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
	    	View rowView = convertView;
	        if (convertView == null) {
	        	LayoutInflater li = activity.getLayoutInflater();
	            rowView = li.inflate(R.layout.row_add_shift, parent, false);
	            RowViewHolder viewHolder = new RowViewHolder();
	            viewHolder.titleView = (TextView) rowView.findViewById(R.id.tv_label);
	            viewHolder.valueView = (TextView) rowView.findViewById(R.id.tv_hours);
	            viewHolder.iconView = (ImageView) rowView.findViewById(R.id.iv_chevron);
	            viewHolder.notesView = (TextView) rowView.findViewById(R.id.et_notes);
	            rowView.setTag(viewHolder);
	        }
	        final RowViewHolder rowHolder = (RowViewHolder) rowView.getTag();
	        final ShiftRow row = rows.get(position);
	        rowHolder.titleView.setText(row.label);
	        rowHolder.valueView.setText(row.value);
	        if(row.showChevron) {
	        	rowHolder.iconView.setVisibility(View.VISIBLE);
	        } else {
	        	rowHolder.iconView.setVisibility(View.INVISIBLE);
	        }
	        // The notes row shows its value in a taller text view.
	        if(row.rowType == 8) {
	        	ViewGroup.LayoutParams textViewParams = rowHolder.notesView.getLayoutParams();
	        	textViewParams.height = AppUtils.dpToPx(120);
	        	rowHolder.notesView.setLayoutParams(textViewParams);
	        	rowHolder.notesView.setVisibility(View.VISIBLE);
	        	rowHolder.notesView.setText(row.value);
	        	rowHolder.valueView.setVisibility(View.INVISIBLE);
	        } else {
	        	// Collapsing the notes view to zero height and GONE resets a recycled view that
	        	// last showed the comments row.
	        	ViewGroup.LayoutParams textViewParams = rowHolder.notesView.getLayoutParams();
	        	textViewParams.height = 0;
	        	rowHolder.notesView.setLayoutParams(textViewParams);
	        	rowHolder.notesView.setVisibility(View.GONE);
	        	rowHolder.valueView.setVisibility(View.VISIBLE);
	        }
	        return rowView;
	    }
	    
	    public final class RowViewHolder {
	    	public TextView titleView;
	    	public TextView valueView;
	    	public ImageView iconView;
	    	public TextView notesView;
	    }
	}

	/**
	 * Builds the position list from the session company's skills, sorted case-insensitively by
	 * display name. It then sets every index and row value and wires the row tap handler.
	 * loadSkills calls it again after positions are added.
	 */
	public void populateForm() {
		final SessionManager sessionManager = SessionManager.getInstance();
		List<OSSSkillSetItem> temp = new ArrayList<>(Arrays.asList(sessionManager.company.skills));
		Collections.sort(temp, new SkillItemComparator());
		if(shift != null) {
			boolean foundSkill = false;
			for(OSSSkillSetItem item : temp) {
				// A skill matches only when both its id and its display name equal the shift's.
				if(shift.skill_set_id.equals(item.skill_set_id) && shift.getDisplayTitle().equals(item.getDisplayName())) {
					foundSkill = true;
					break;
				}
			}
			if(foundSkill == false) {
				final OSSSkillSetItem item = new OSSSkillSetItem();
				item.title = shift.getDisplayTitle();
				item.skill_set_id = shift.skill_set_id;
				// A position missing from the company list is put first, so an edited shift can
				// still show and keep its current position.
				temp.add(0, item);
			}
		}
		skillItems = temp.toArray(new OSSSkillSetItem[temp.size()]);
		
		skillNames = new String[skillItems.length];
		int i = 0;
		for(OSSSkillSetItem item : skillItems) {
			AppUtils.logError("Skills:" + item.getDisplayName());
			skillNames[i] = item.getDisplayName();
			i = i+1;
		}
		
		// With no positions at all, the else branch asks the user to add one instead of showing
		// the form.
		if(skillItems.length > 0) {
			
			// Resets to defaults on every call, so a repeated call from loadSkills does not keep
			// stale choices.
			skillIndex = 0;
			unpaidBreakIndex = 0;
			shiftCountIndex = 0;
			privacyIndex = 0;
			dateText = "";
			endOptionIndex = 0;
			
			if(shift != null) {
				// Find the shift's position.
				for(int k=0;k<skillItems.length;++k) {
					OSSSkillSetItem temp1 = skillItems[k];
					if(shift.skill_set_id.equals(temp1.skill_set_id) && shift.getDisplayTitle().equals(temp1.getDisplayName())) {
						skillIndex = k;
						break;
					}
				}
				
				if(shift.unpaid_break == null) {
					shift.unpaid_break = 0;
				}
				
				if(shift.slots == null) {
					shift.slots = 0;
				}
				
				if(shift.flexi_end_at == null) {
					shift.flexi_end_at = 0;
				}
				
				if(shift.notes == null) {
					shift.notes = "";
				}
				
				// Unpaid Break
				unpaidBreakIndex = 0;
				
				// Reverse lookup by minutes. If several indices share the same minutes, the last
				// one iterated wins. If none match, index 0 is kept.
				for(Map.Entry<Integer,Integer> entry : unpaidBreakMinutesById.entrySet()) {
					if(entry.getValue().intValue() == shift.unpaid_break.intValue()) {
						unpaidBreakIndex = entry.getKey();
					}
				}
				
				// An unrecognised privacy value leaves index 0, which is "private".
				switch (shift.privacy) {
				case "private":
					privacyIndex = 0;
					break;
				case "network_only":
					privacyIndex = 1;
					break;
				default:
					break;
				}
				
				// Shift count index
				shiftCountIndex = Math.max(0, shift.slots - 1);
				
				notes = shift.notes;
				
				// The form's date comes from the date part of start_at.
				Date date = DateUtils2.parseDate(shift.start_at, "yyyy-MM-dd HH:mm:ss");
				dateText = DateUtils2.formatDate(date, "yyyy-MM-dd");
				
				// Integer division maps a stored flexi_end_at of 0, 2 or 4 to end option index 0,
				// 1 or 2.
				endOptionIndex = shift.flexi_end_at / 2;
				
				// Set up sections.
				final String sections = shift.sections;
				final ArrayList<String> tokenSet = new ArrayList<>();
				if(sections != null) {
					// StringTokenizer skips empty tokens, so the leading separator that
					// buildInteraction adds does not produce an empty section.
					StringTokenizer tokens = new StringTokenizer(sections, getString(R.string.firestore_field_separator));
					while(tokens.hasMoreTokens()) {
						tokenSet.add(tokens.nextToken());
					}
				}
				selectedSections = tokenSet;
				
				final Date start = DateUtils2.parseDate(shift.start_at, "yyyy-MM-dd HH:mm:ss");
				final Date end = DateUtils2.parseDate(shift.end_at, "yyyy-MM-dd HH:mm:ss");
				
				startTime = DateUtils2.formatDate(start, "h:mm a");
				endTime = DateUtils2.formatDate(end, "h:mm a");
			} else {
				if(defaultDate != null) {
					dateText = DateUtils2.formatDate(defaultDate, "yyyy-MM-dd");
				}
			}
			
			// Update values
			ShiftRow rowSkill = findRowById(1);
			rowSkill.value = skillItems[skillIndex].getDisplayName();
			refreshRow(rowSkill);
			
			ShiftRow rowBreak = findRowById(4);
			rowBreak.value = unpaidBreakLabels[unpaidBreakIndex];
			refreshRow(rowBreak);
			
			ShiftRow rowCount = findRowById(5);
			// The count and privacy rows are null-checked because buildRows omits them for a shift
			// with an assigned worker.
			if(rowCount != null) {
				rowCount.value = shiftCounts[shiftCountIndex];
				refreshRow(rowCount);
			}
			
			ShiftRow rowEndOption = findRowById(6);
			rowEndOption.value = endOptions[endOptionIndex];
			refreshRow(rowEndOption);
			
			ShiftRow rowNotes = findRowById(8);
			rowNotes.value = notes;
			refreshRow(rowNotes);
			
			refreshDateRow();
			// For a new shift the times are still empty here, so this sets the default
			// quarter-hour range.
			refreshTimeRow();
			
			ShiftRow rowPrivacy = findRowById(7);
			if(rowPrivacy != null) {
				rowPrivacy.value = privacyOptions[privacyIndex];
				refreshRow(rowPrivacy);
			}
			
			if(sectionOptions.size() > 0) {
				refreshSectionsRow();
			}
			
			// Each row type opens its own editor. Picker dialogs report back through the listener
			// methods, and child activities return through onActivityResult with codes 4 and 5.
			rowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> av, android.view.View v, int pos, long id) {
				    final ShiftRow row = rows.get(pos);
				    BaseDialogFragment dialog;
					switch(row.rowType) {
					case 1:
						// Position
						dialog = NumberPickerFragment.newInstance(skillNames,
								LocaleManager.translate("Common.Positions"),LocaleManager.translate("Common.Save"),skillIndex);
						showOptionDialog(dialog);
						break;
					case 2:
						// Date
						dialog = new DatePickerFragment();
						final Bundle dateArgs = new Bundle();
						// The date picker receives the current yyyy-MM-dd value and later returns
						// its choice through onAction.
						dateArgs.putString("SELECTED_DATE", dateText);
						dateArgs.putString("DIALOG_TITLE", LocaleManager.translate("Common.Date"));
						dateArgs.putString("DONE_BUTTON_TITLE", LocaleManager.translate("Common.Save"));
						dialog.setArguments(dateArgs);
						showOptionDialog(dialog);
						break;
					case 3:
						// Start | End
						dialog = new TimeRangePickerFragment();
						final Bundle timeArgs = new Bundle();
						// Starts from the current "h:mm a" strings, and the chosen pair comes back
						// through onPairSelected.
						timeArgs.putString("SELECTED_START_TIME", startTime);
						timeArgs.putString("SELECTED_END_TIME", endTime);
						timeArgs.putString("DONE_BUTTON_TITLE", LocaleManager.translate("Common.Save"));
						dialog.setArguments(timeArgs);
						showOptionDialog(dialog);
						break;
					case 4:
						// Unpaid break
						dialog = NumberPickerFragment.newInstance(unpaidBreakLabels,
								LocaleManager.translate("Create.Shift.UnpaidBreak"),LocaleManager.translate("Common.Save"),unpaidBreakIndex);
						showOptionDialog(dialog);
						break;
					case 5:
						// Shift count
						dialog = NumberPickerFragment.newInstance(shiftCounts,
								LocaleManager.translate("Create.Shift.ShiftCount"),LocaleManager.translate("Common.Save"),shiftCountIndex);
						showOptionDialog(dialog);	
						break;
					case 6:
						// End option
						dialog = NumberPickerFragment.newInstance(endOptions,
								LocaleManager.translate("Shifts.EndOption.Label"),LocaleManager.translate("Common.Save"),endOptionIndex);
						showOptionDialog(dialog);	
						break;
					case 7:
						// Privacy
						dialog = NumberPickerFragment.newInstance(privacyOptions,
								LocaleManager.translate("Shift.WhoCanApply"),LocaleManager.translate("Common.Save"),privacyIndex);
						showOptionDialog(dialog);
						break;
					case 8:
						// Create custom dialog object
			            AlertDialog.Builder builder = new AlertDialog.Builder(CreateShiftActivity.this);
			            builder.setTitle(LocaleManager.translate("Create.Shift.Comments"));

			            // Set up the input
			            final EditText input = new EditText(CreateShiftActivity.this);
			            input.setTextColor(ContextCompat.getColor(CreateShiftActivity.this, R.color.textDark));
			            input.setText(notes);
			            // Capitalise the first letter of sentences
			            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			            input.setLines(5);
			            
			            input.setLayoutParams(new LinearLayout.LayoutParams(
			                            LinearLayout.LayoutParams.MATCH_PARENT,
			                            AppUtils.dpToPx(200)));
			            input.setGravity(Gravity.TOP);
			            builder.setView(input);
			            builder.setIcon(R.drawable.ic_logo_add_shift);
			            builder.setPositiveButton(LocaleManager.translate("Common.Done"), new ReasonInputListener(CreateShiftActivity.this,input));

			            // Popup the dialog
			            final Dialog inputDialog = builder.create();
			            // Asks for the soft keyboard to be shown as soon as the comments dialog
			            // opens.
			            inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
			                    SOFT_INPUT_STATE_VISIBLE);
			            inputDialog.show();
						
						break;
					case 9:
						// Sections
						final Intent intent = new Intent(CreateShiftActivity.this,SectionActivity_.class);
						// Passes all available sections together with the current selection. The
						// new selection comes back under request code 4.
						intent.putExtra("sections", sectionOptions);
						intent.putExtra("selectedSections", selectedSections);
						startActivityForResult(intent, 4, null);
						break;
					case 10:
						// Off-site address
						startActivityForResult(new Intent(CreateShiftActivity.this, OSSSearchAddressActivity_.class), addressRequestCode, null);
						break;
					default:
						break;
					}
					// Set after the editor is opened. This is safe because dialog and activity
					// results arrive only later, after this handler returns.
					selectedRow = pos;
				}
			});
		} else {
			// "Yes" opens the add-position screen with request code 3, which leads to loadSkills
			// and a new populateForm. "No" closes this screen.
			new AlertDialog.Builder(this)
	        .setMessage(Html.fromHtml("<font color='#434D53'>" + LocaleManager.translate("Scheduler.Shift.AssignShift.NoPosition") + "</font>"))
	        .setPositiveButton(LocaleManager.translate("Common.Yes"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(CreateShiftActivity.this, OSSProfileSkillAddActivity_.class);
					if(CreateShiftActivity.this instanceof Activity) {
						CreateShiftActivity.this.startActivityForResult(intent, 3, null);
					} else {
						CreateShiftActivity.this.startActivity(intent);
					}
				}
			}).setNegativeButton(LocaleManager.translate("Common.No"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}
		
	}

	/**
	 * Accepts a shift of at least 30 whole minutes. For 09:00:00 to 09:30:00 the difference is
	 * 1,800,000 ms, which is 1,800 s or 30 minutes, so it passes. Division truncates, so 29 min 59
	 * s counts as 29 and fails, and an end before the start gives a negative value. Any exception
	 * is logged and yields false.
	 */
	public static boolean isDurationValid(OSSShiftActionInteraction interaction) {
		
		Date date1 = DateUtils2.parseDate(interaction.start_at, "yyyy-MM-dd HH:mm:ss");
		Date date2 = DateUtils2.parseDate(interaction.end_at, "yyyy-MM-dd HH:mm:ss");

		try {
			//milliseconds
			long different = date2.getTime() - date1.getTime();

			long elapsedSeconds = different / 1000;
			long elapsedMinutes = elapsedSeconds / 60;
			
			Log.e("oss", "date1:" + date1 + " ##date2:" + date2 + " ##diff:" + different + " ##seconds:" + elapsedSeconds + " ##mins:" + elapsedMinutes);

			if(elapsedMinutes>=30) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Builds the request from the current form state. It carries the shift id only when editing,
	 * and the position only when skillItems is non-empty.
	 */
	public final OSSShiftActionInteraction buildInteraction() {
		final OSSShiftActionInteraction interaction = new OSSShiftActionInteraction();
		interaction.owner_entity_id = SessionManager.getInstance().company.id;
		if(shift != null) {
			interaction.id = shift.id;
		}
		if(skillItems != null && skillItems.length>0) {
			final OSSSkillSetItem skillItem = skillItems[skillIndex];
			interaction.skill_set_id = skillItem.skill_set_id;
			interaction.position_title = (skillItem.title == null) ? "" : skillItem.title;
			interaction.position_id = skillItem.id;
		}
		final ShiftRow rowDate = findRowById(2);
		final Date date = DateUtils2.parseDate(dateText,"yyyy-MM-dd");
		final String date1 = DateUtils2.formatDate(date, "yyyy-MM-dd");
		// start_at joins the yyyy-MM-dd date with the start time converted by to24HourTime.
		interaction.start_at= date1 + " " + DateUtils2.to24HourTime(startTime);
		
		
		final String startTime1 = DateUtils2.to24HourTime(startTime);
		final String endTime1 = DateUtils2.to24HourTime(endTime);
		
		final String[] startParts = startTime1.split(":");
		int startTotalMinutes = 0;
		if(startParts.length > 1) {
			// Minutes since midnight come from the hour and minute parts. For example, 21:15 gives
			// 21*60+15 = 1275.
			startTotalMinutes = (Integer.valueOf(startParts[0])*60) + Integer.valueOf(startParts[1]);
		}
		
		final String[] endParts = endTime1.split(":");
		int endTotalMinutes = 0;
		if(startParts.length > 1) {
			endTotalMinutes = (Integer.valueOf(endParts[0])*60) + Integer.valueOf(endParts[1]);
		}
		
		String date2 = null;
		// An end earlier than the start means an overnight shift. For example, 22:00 (1320) to
		// 06:00 (360) ends on the next day. Equal times stay on the same day and give zero
		// duration.
		if(endTotalMinutes < startTotalMinutes) {
			// The shift must end next day.
			final Date nextDayDate = DateUtils2.addDays(date, 1);
			date2 = DateUtils2.formatDate(nextDayDate, "yyyy-MM-dd");
		} else {
			date2 = date1;
		}
		
		interaction.end_at = date2 + " " + DateUtils2.to24HourTime(endTime);
		
		// Init: No unpaid break.
		interaction.unpaid_break = 0;
		
		// Unpaid break
		interaction.unpaid_break = unpaidBreakMinutesById.get(unpaidBreakIndex);
		
		// Privacy
		switch(privacyIndex) {
		// Index 0 sends "private" and index 1 sends "network_only". Any other index leaves privacy
		// unset.
		case 0:
			interaction.privacy = "private";
			break;
		case 1:
			interaction.privacy = "network_only";
			break;
		}
		
		interaction.notes = notes;
		
		Boolean posted = false;
		// A shift with an assigned worker does not send slots, matching the missing count row in
		// buildRows.
		if(shift != null && shift.worker != null && shift.worker.id.length()>0) {
			posted = true;
		}
		
		if(posted == false) {
			interaction.slots = shiftCountIndex+1;
		}
		
		// End option
		interaction.flexi_end_at = endOptionIndex * 2;
		
		interaction.published = "published";
		
		// Sections
		if(selectedSections != null && selectedSections.size()>0) {
			// The joined list is also prefixed with the separator. For a separator c, sections A
			// and B become cAcB, which populateForm splits back into A and B.
			interaction.sections = TextUtils.join(getString(R.string.firestore_field_separator), selectedSections);
			interaction.sections = getString(R.string.firestore_field_separator) + interaction.sections;
		} else {
			interaction.sections = "";
		}
		
		final SessionManager sesMgr = SessionManager.getInstance();
		// When addresses are shown: a newly chosen address is sent with type 1. Otherwise an
		// edited shift keeps its own type, and its address only when that type is off-site, while
		// a new shift gets type 0.
		if(sesMgr.company.show_address) {
			if(shift != null) {
				if(address != null) {
					// A new off-site address was selected.
					interaction.address_type = 1;
					interaction.address = address;
				} else {
					// Keep the shift's own address type, and its address when off-site.
					interaction.address_type = shift.address_type;
					if(shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
						interaction.address = shift.address;
					}
				}
			} else {
				// Creating new shift. Check if address is set.
				if(address != null) {
					interaction.address_type = 1;
					interaction.address = address;
				} else {
					interaction.address_type = 0;
				}
			}
		} else {
			// When addresses are hidden, only an off-site shift carries an address, either the
			// newly chosen one or its own. Other shifts keep their type, and a new shift gets type
			// 0.
			if(shift != null) {
				if(shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
					if(address != null) {
						// A new off-site address was selected.
						interaction.address_type = shift.address_type;
						interaction.address = address;
					} else {
						interaction.address_type = shift.address_type;
						if(shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
							interaction.address = shift.address;
						}
					}
				} else {
					interaction.address_type = shift.address_type;
				}
			} else {
				interaction.address_type = 0;
			}
		}
		return interaction;
	}
	
	/**
	 * Shows the compliance warnings, replacing any earlier warning dialog. Confirming resends the
	 * same interaction with confirmed set.
	 */
	public final void showComplianceWarnings(final ComplianceRuleError error, final OSSShiftActionInteraction interaction) {
		final WarningsDialogFragment warningsDialogFragment = WarningsDialogFragment.newInstance(error.warnings);
		final FragmentManager fm2 = this.getSupportFragmentManager();
		final FragmentTransaction ft = FragmentTransactions.beginTransaction(fm2,fm2);
		final Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
		if(fragment != null) {
		    ft.remove(fragment);
		}
		ft.addToBackStack(null);
		warningsDialogFragment.clickListener = new BaseDialogFragment.ViewClickListener() {
			@Override
			public void onClick(View v) {
				interaction.confirmed = true;
				saveShift(interaction);
			}
		};
		warningsDialogFragment.show(ft, "WARNING_DIALOG");
	}
	
	public void saveShift(final OSSShiftActionInteraction interaction) {
		// Validates the duration again here, because the compliance warning path resubmits without
		// going through the option handlers.
		final boolean durationValid = isDurationValid(interaction);
		if(durationValid == true) {
			updateProgress(0,true);
			call = apiClient.getApi().updateShift(interaction.id,interaction);
			call.enqueue(new ApiCallback<Void>() {
				@Override
				public void onSuccess(Response<Void> response) {
					updateProgress(100,true);
					// Only status codes 200 and 204 close the screen with RESULT_OK. Any other
					// success code just clears the progress indicator.
					if(response.code() == 200 || response.code() == 204) {
						setResult(RESULT_OK);
						CreateShiftActivity.this.onBackPressed();
					}
				}
				@Override
				public void onError(final ApiError error) {
					onSaveError(error, interaction);
				}
			});
		} else {
			showMessage(rootLayout, LocaleManager.translate("errors.shift_duration_too_short"));
		}
	}
	
	/**
	 * Fetches the company with its skills, stores it in the session and rebuilds the form values
	 * through populateForm.
	 */
	public void loadSkills() {
		updateProgress(0,true);
    	call = apiClient.getApi().getCompany("skills");
		call.enqueue(new ApiCallback<OSSCompany>() {
			@Override
			public void onSuccess(final Response<OSSCompany> response){	
				SessionManager.getInstance().company = response.body();
				updateProgress(100,true);
				populateForm();
			}
			@Override
			public void onError(final ApiError error) {
				updateProgress(100,true);
				showMessage(rootLayout, LocaleManager.translate(error.getMessage()));
			}
		});
	}

	@Override
	public final void onIndexSelected(int which) {
		// Dispatches on the type of the row last tapped. Types 1, 4, 5, 6 and 7 use index pickers,
		// and any other type ignores the result.
		final ShiftRow row = rows.get(selectedRow);
		switch(row.rowType) {
		
		case 1:
			skillIndex = which;
			ShiftRow skillRow = findRowById(1);
			skillRow.value = skillItems[skillIndex].getDisplayName();
			refreshRow(skillRow);
			break;
			
		case 4:
			unpaidBreakIndex = which;
			ShiftRow breakRow = findRowById(4);
			breakRow.value = unpaidBreakLabels[unpaidBreakIndex];
			refreshRow(breakRow);
			break;
			
		case 5:
			shiftCountIndex = which;
			ShiftRow countRow = findRowById(5);
			if(countRow != null) {
				countRow.value = shiftCounts[shiftCountIndex];
				refreshRow(countRow);
			}
			break;
			
		case 7:
			privacyIndex = which;
			ShiftRow privacyRow = findRowById(7);
			if(privacyRow != null) {
				privacyRow.value = privacyOptions[privacyIndex];
				refreshRow(privacyRow);
			}
			break;
			
		case 6:
			endOptionIndex = which;
			ShiftRow endRow = findRowById(6);
			endRow.value = endOptions[endOptionIndex];
			refreshRow(endRow);
			break;
			
		}
	}

	@Override
	public final void onPairSelected(String first, String second) {
		// If either returned time is empty, refreshTimeRow replaces both with the default range.
		startTime = first;
		endTime = second;
		refreshTimeRow();
	}

	@Override
	public final void onAction(String value) {
		// Only the date row returns a string. The value must be yyyy-MM-dd, because refreshDateRow
		// and buildInteraction parse it in that format.
		final ShiftRow row = rows.get(selectedRow);
		switch(row.rowType) {
		case 2:
			dateText = value;
			refreshDateRow();
			break;
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button has an action, yet every menu item is reported as handled.
		final int id = item.getItemId();
		switch(id) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}
	
	/**
	 * Decides which rows appear and in what order, attaches the adapter and then fills the rows. A
	 * shift with an assigned worker gets a read-only worker row first and no count or privacy
	 * rows.
	 */
	public final void buildRows() {
		final ArrayList<ShiftRow> tempRows = new ArrayList<>();
		
		boolean posted = false;
		if(shift != null && shift.worker != null && shift.worker.id.length()>0) {
			posted = true;
		}
		
		// Worker
		if(posted) {
			tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.Worker"),0,shift.worker.name));
		}
		
		// Position
		tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.Position"),1,""));
		
		// Date
		tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.Date"),2,""));
		
		// Start | End
		tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.StartsEnds"),3,""));
		
		// End option
		tempRows.add(new ShiftRow(LocaleManager.translate("Shifts.EndOption.Label"),6,""));
		
		// Unpaid break row
		tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.UnpaidBreak"),4,""));
		
		// Sections.
		if(sectionOptions.size()>0) {
			String sectionText = "";
			sectionText = LocaleManager.translate("Common.None");
			tempRows.add(new ShiftRow(LocaleManager.translate("Scheduler.Shift.AssignShift.Sections"),9,sectionText));
		}

		if(!posted) {
			// Shift count
			tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.ShiftCount"),5,""));	
		}
		
		final SessionManager sesMgr = SessionManager.getInstance();
		
		if(shift != null) {
			// An off-site shift with an address always shows its address row. Otherwise the row,
			// showing "None", appears only when the company shows addresses.
			if(shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal() && shift.address != null) {
				// Off-site
				tempRows.add(new ShiftRow(LocaleManager.translate("Common.OffSiteAddress"),10,shift.address.label));	
			} else {
				// On-site
				if(sesMgr.company != null && sesMgr.company.show_address) {
					tempRows.add(new ShiftRow(LocaleManager.translate("Common.OffSiteAddress"),10,LocaleManager.translate("Common.None")));	
				}
			}
		} else {
			if(sesMgr.company != null && sesMgr.company.show_address) {
				tempRows.add(new ShiftRow(LocaleManager.translate("Common.OffSiteAddress"),10,LocaleManager.translate("Common.None")));	
			}
		}
		
		if(!posted) {
			// Shift Privacy
			tempRows.add(new ShiftRow(LocaleManager.translate("Shift.WhoCanApply"),7,""));
		}
		
		// Notes
		tempRows.add(new ShiftRow(LocaleManager.translate("Create.Shift.Comments"),8,""));
		
		rows = tempRows;
		
		ShiftRowAdapter adapter = new ShiftRowAdapter(this,rows);
		rowList.setAdapter(adapter);
		
		// Must run after the adapter is set, because populateForm looks up rows and refreshes
		// their views.
		populateForm();
	}

	/**
	 * The offline case is recognised by its message key. A 400 response whose body parses as a
	 * compliance breach opens the warnings. Every other case, including a body that fails to
	 * parse, shows the translated error message.
	 */
	public void onSaveError(final ApiError error, final OSSShiftActionInteraction interaction) {
		updateProgress(100,true);
		if(error.getMessage().equals("Errors.Network.Offline.Message")) {
			showMessage(rootLayout, LocaleManager.translate("Errors.Network.Offline.Message"));
		} else {
			try {
				if(error.response.code() == 400) {
					final ComplianceRuleError complianceRuleError = error.parseBody(ComplianceRuleError.class);
					if(complianceRuleError != null && complianceRuleError.error.equals("errors.shift_compliance_breached")) {
						showComplianceWarnings(complianceRuleError,interaction);
					} else {
						showMessage(rootLayout, LocaleManager.translate(error.getMessage()));
					}	
				} else {
					showMessage(rootLayout, LocaleManager.translate(error.getMessage()));
				}
			} catch(IOException e) {
				e.printStackTrace();
				showMessage(rootLayout, LocaleManager.translate(error.getMessage()));
			}	
		}
	}
}
