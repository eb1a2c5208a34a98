/*
 * Shows one day's hourly labor-versus-sales report for a location inside a parent date report.
 * Settings stored under cacheKey choose between net and gross sales and between scheduled and
 * actual labor, and they name the location. A load starts from a swipe, or from a delayed post
 * once the page is both started and visible, and it calls loadLaborReport. Its callback fills the
 * totals header from the Total summary row. It adds one sales row per other summary row, labelled
 * through resolveRowLabel, and fetches integrations first when a label is unknown. It then adds
 * the hourly rows between the first and last that have data. All amounts are divided by 100 before
 * formatting.
 */
package app.report;

import app.notifications.BaseFragment;
import network.ApiCallback;
import app.runnables.DelayedRunnable;
import app.camera.util.StringUtils;
import util.DateUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.reports.activity.ReportDataSettingsActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.reports.IntegrationList;
import com.telrolin.rest.model.reports.OSSIntegration;
import com.telrolin.rest.model.reports.OSSReport;
import com.telrolin.rest.model.reports.ReportsList;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

public class LaborSalesFragment
  extends BaseFragment
  implements SwipeRefreshLayout.OnRefreshListener, DelayedRunnable.Target
{
  
  /**
   * Colors cycled by addSalesRow for each integration row's swatch; when this is null, every row
   * uses one fallback color.
   */
  public String[] chartColors;
  public String currency;
  public String locationId;
  public LinearLayout headerSection;
  public LinearLayout integrationSection;
  /**
   * Settings last read from the store under cacheKey; loadSettings and onActivityResult replace
   * it, and null means nothing was stored.
   */
  public HashMap<String, Object> settingsMap;
  /**
   * True shows net sales and picks the net-sales percentage fields, false uses gross sales; it
   * defaults to true when no settings are stored.
   */
  public boolean useNetSales;
  /**
   * True reads the scheduled labor cost and its percentages instead of the actual labor cost.
   */
  public boolean useScheduledLabor;
  public int selectedIndex;
  /**
   * Day shown by the report as yyyy-MM-dd; loadLaborReport and the date click listener both parse
   * it with that pattern.
   */
  public String selectedDate;
  public DateReportFragment parentReport;
  public SwipeRefreshLayout swipeRefresh;
  public CoordinatorLayout coordinatorLayout;
  /**
   * Store key for this fragment's settings, built in loadSettings; loadLaborReport reads the
   * schedule id under it, so loadSettings has to run first.
   */
  public String cacheKey;
  public OSSEmptyView emptyView;
  public LinearLayout integrationRows;
  public LinearLayout laborRows;
  public LinearLayout laborSection;
  public ImageView headerIcon;
  public OSSCustomFontTextView titleText;
  public OSSCustomFontTextView dateText;
  public OSSCustomFontTextView settingsLabel;
  public OSSCustomFontTextView netSalesText;
  public OSSCustomFontTextView laborCostText;
  public OSSCustomFontTextView laborPercentText;
  public OSSCustomFontTextView totalsLabel;
  public ImageView footerIcon;
  public OSSCustomFontTextView lastUpdatedText;
  public OSSCustomFontTextView subtitleText;
  /**
   * First report of the last successful load; loadIntegrations reads its summary rows again after
   * fetching integrations.
   */
  public OSSReport report;
  /**
   * Pending delayed load, kept so onStop and a hidden page can remove it from the handler.
   */
  public DelayedRunnable future;
  /**
   * Together with runOnStart this gates the delayed load: it is posted only when both are true,
   * whichever becomes true last.
   */
  public Boolean isVisibleToUser;
  public Boolean runOnStart;
  public final Handler handler;
  public final ApiClient2 apiClient;
  /**
   * Label for each summary row, kept in the order the rows were resolved; an empty string marks a
   * row whose integration or group is not known yet.
   */
  public final LinkedHashMap<OSSReport.Row, String> rowLabels;
  
  public LaborSalesFragment()
  {
    this.apiClient = new ApiClient2();
    this.handler = new Handler();
    // Both gates start false, so nothing is posted until onStart and a visible hint have both
    // happened.
    Boolean localBoolean = Boolean.valueOf(false);
    this.runOnStart = localBoolean;
    this.isVisibleToUser = localBoolean;
    this.rowLabels = new LinkedHashMap();
  }
  
  @Override
  public final void onRefresh()
  {
    String str = this.locationId;
    if (str != null) {
      loadLaborReport(str);
    }
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 100 is the request code used to open the settings screen. The
    // settings are reread from the store under cacheKey and then applied again.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 100))
    {
      PreferenceStore store = dataRepository;
      String key = this.cacheKey;
      getContext();
      this.settingsMap = store.getStoredMap(key);
      loadSettings();
    }
  }
  
  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    menuInflater.inflate(2131623952, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem)
  {
    // The settings item opens the settings screen for a result with request code 100, which
    // onActivityResult matches; every item still goes on to the superclass.
    if (menuItem.getItemId() == 2131362978)
    {
      int initialPage = ReportDataSettingsActivity_.initialPage;
      FragmentActivity activity = getActivity();
      Intent intent = new Intent(activity, ReportDataSettingsActivity_.class);
      startActivityForResult(intent, 100);
    }
    return super.onOptionsItemSelected(menuItem);
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
    // runOnStart is set to true only here and onStop does not clear it, so after the first start a
    // visible hint alone can post the load.
    this.runOnStart = Boolean.valueOf(true);
    if ((this.isVisibleToUser.booleanValue()) && (this.runOnStart.booleanValue()))
    {
      // The load runs 500 ms later through runDelayed, which calls onRefresh.
      DelayedRunnable delayedRunnable = new DelayedRunnable(this, 12);
      this.future = delayedRunnable;
      this.handler.postDelayed(delayedRunnable, 500L);
    }
  }
  
  @Override
  public void onStop()
  {
    // Drops a load that was posted but has not yet run, so no request starts while the fragment is
    // stopped.
    this.handler.removeCallbacks(this.future);
    super.onStop();
  }
  
  @Override
  public final void setUserVisibleHint(boolean visible)
  {
    super.setUserVisibleHint(visible);
    super.setUserVisibleHint(visible);
    this.isVisibleToUser = Boolean.valueOf(visible);
    // Becoming visible after start posts a new load, and becoming hidden removes any pending one.
    if ((this.runOnStart.booleanValue()) && (this.isVisibleToUser.booleanValue()))
    {
      DelayedRunnable delayedRunnable = new DelayedRunnable(this, 12);
      this.future = delayedRunnable;
      this.handler.postDelayed(delayedRunnable, 500L);
    }
    else
    {
      this.handler.removeCallbacks(this.future);
    }
  }
  
  public final void addLaborRow(OSSReport.Row row)
  {
    // Each call inflates one hourly row into laborRows; a null row instead shows the empty layout
    // with the no-data text and a zero amount.
    View rowView = LayoutInflater.from(getActivity()).inflate(2131558786, laborRows, false);
    RelativeLayout contentLayout = (RelativeLayout)rowView.findViewById(2131362154);
    RelativeLayout emptyLayout = (RelativeLayout)rowView.findViewById(2131362732);
    OSSCustomFontTextView timeText = (OSSCustomFontTextView)rowView.findViewById(2131362535);
    OSSCustomFontTextView laborText = (OSSCustomFontTextView)rowView.findViewById(2131363202);
    OSSCustomFontTextView salesText = (OSSCustomFontTextView)rowView.findViewById(2131363487);
    OSSCustomFontTextView noDataText = (OSSCustomFontTextView)rowView.findViewById(2131362569);
    OSSCustomFontTextView zeroSalesText = (OSSCustomFontTextView)rowView.findViewById(2131362995);
    if (row == null)
    {
      contentLayout.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
      noDataText.setText(LocaleManager.translate("Report.LaborSales.NoData"));
      zeroSalesText.setText(AppUtils.formatCurrency(0.0D, currency));
    }
    else
    {
      contentLayout.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      // Row times arrive as yyyy-MM-dd HH:mm and only the clock time is shown, so 13:30 appears as
      // 1:30 PM.
      timeText.setText(DateUtils2.reformatDate(row.date, "yyyy-MM-dd HH:mm", "h:mm a"));
      String laborLabel = LocaleManager.translate("Report.LaborSales.Label.Labor");
      // The two flags pick one of four cost and percentage pairs. The cost is divided by 100, so
      // 12345 is formatted as 123.45 in the currency. A percentage is shown only when it is
      // present and above zero; otherwise the row shows (0%).
      if (useScheduledLabor)
      {
        if (useNetSales)
        {
          Float percentage = row.scheduled_labor_vs_net_sales_percentage;
          if ((percentage != null) && (percentage.floatValue() > 0.0F))
          {
            laborText.setText(StringUtils.withSeparator(laborLabel, " ")
                .append(AppUtils.formatCurrency(row.scheduled_labor_cost / 100.0D, currency)).append(" (")
                .append(row.scheduled_labor_vs_net_sales_percentage).append("%)").toString());
          }
          else
          {
            laborText.setText(StringUtils.withSeparator(laborLabel, " ")
                .append(AppUtils.formatCurrency(row.scheduled_labor_cost / 100.0D, currency))
                .append(" (0%)").toString());
          }
        }
        else
        {
          Float percentage = row.scheduled_labor_vs_gross_sales_percentage;
          if ((percentage != null) && (percentage.floatValue() > 0.0F))
          {
            laborText.setText(StringUtils.withSeparator(laborLabel, " ")
                .append(AppUtils.formatCurrency(row.scheduled_labor_cost / 100.0D, currency)).append(" (")
                .append(row.scheduled_labor_vs_gross_sales_percentage).append("%)").toString());
          }
          else
          {
            laborText.setText(StringUtils.withSeparator(laborLabel, " ")
                .append(AppUtils.formatCurrency(row.scheduled_labor_cost / 100.0D, currency))
                .append(" (0%)").toString());
          }
        }
      }
      else if (useNetSales)
      {
        Float percentage = row.labor_vs_net_sales_percentage;
        if ((percentage != null) && (percentage.floatValue() > 0.0F))
        {
          laborText.setText(StringUtils.withSeparator(laborLabel, " ")
              .append(AppUtils.formatCurrency(row.labor_cost / 100.0D, currency))
              .append(" (").append(row.labor_vs_net_sales_percentage).append("%)").toString());
        }
        else
        {
          laborText.setText(StringUtils.withSeparator(laborLabel, " ")
              .append(AppUtils.formatCurrency(row.labor_cost / 100.0D, currency))
              .append(" (0%)").toString());
        }
      }
      else
      {
        Float percentage = row.labor_vs_gross_sales_percentage;
        if ((percentage != null) && (percentage.floatValue() > 0.0F))
        {
          laborText.setText(StringUtils.withSeparator(laborLabel, " ")
              .append(AppUtils.formatCurrency(row.labor_cost / 100.0D, currency))
              .append(" (").append(row.labor_vs_gross_sales_percentage).append("%)").toString());
        }
        else
        {
          laborText.setText(StringUtils.withSeparator(laborLabel, " ")
              .append(AppUtils.formatCurrency(row.labor_cost / 100.0D, currency))
              .append(" (0%)").toString());
        }
      }
      // The sales column follows only the net or gross choice, not the labor choice.
      if (useNetSales) {
        salesText.setText(AppUtils.formatCurrency(row.net_sales / 100.0D, currency));
      } else {
        salesText.setText(AppUtils.formatCurrency(row.gross_sales / 100.0D, currency));
      }
    }
    laborRows.addView(rowView);
  }
  
  public final void addSalesRow(OSSReport.Row row, String label)
  {
    View rowView = LayoutInflater.from(getActivity()).inflate(2131558785, integrationRows, false);
    ImageView colorView = (ImageView)rowView.findViewById(2131362082);
    OSSCustomFontTextView labelText = (OSSCustomFontTextView)rowView.findViewById(2131362535);
    TextView salesText = (TextView)rowView.findViewById(2131363487);
    // The swatch color depends on how many rows already exist: with three colors, the fourth row
    // is added at count 3 and takes colors[0] again.
    String[] colors = chartColors;
    String color;
    if (colors != null)
    {
      // Colors repeat in order as rows are added
      color = colors[(integrationRows.getChildCount() % chartColors.length)];
    }
    else
    {
      color = "#27dac7";
    }
    int fillColor = Color.parseColor(color);
    int strokeColor = Color.parseColor(color);
    // The swatch background must be a GradientDrawable for this cast to work. Fill and stroke use
    // the same color, and the 3-pixel stroke is skipped when the parsed color is 0.
    GradientDrawable background = (GradientDrawable)colorView.getBackground();
    background.setColor(fillColor);
    if (strokeColor != 0) {
      background.setStroke(3, strokeColor);
    }
    colorView.setBackground(background);
    labelText.setText(label);
    if (useNetSales) {
      salesText.setText(AppUtils.formatCurrency(row.net_sales / 100.0D, currency));
    } else {
      salesText.setText(AppUtils.formatCurrency(row.gross_sales / 100.0D, currency));
    }
    integrationRows.addView(rowView);
  }
  
  public final void resolveRowLabel(OSSReport.Row row)
  {
    // Looks up the integrations held in the session for the current location; a missing map or key
    // leaves the label empty.
    SessionManager session = SessionManager.getInstance();
    String key = locationId;
    HashMap<String, ArrayList<OSSIntegration>> integrationsByLocation = session.integrations;
    ArrayList<OSSIntegration> integrations;
    if ((integrationsByLocation != null) && (integrationsByLocation.containsKey(key))) {
      integrations = session.integrations.get(key);
    } else {
      integrations = null;
    }
    Map<OSSReport.Row, String> labels = rowLabels;
    // The empty entry is written first so every resolved row has a label; loadLaborReport tests
    // for this empty string to decide whether to fetch integrations.
    labels.put(row, "");
    if ((integrations != null) && (integrations.size() > 0))
    {
      // A provider matches by integration id and a group by group id; later matches in the loop
      // overwrite earlier ones, so the last match wins.
      for (OSSIntegration integration : integrations)
      {
        if (integration.id.equals(row.id))
        {
          labels.put(row, integration.provider);
          continue;
        }
        ArrayList<OSSIntegration.Group> groups = integration.groups;
        if (groups != null)
        {
          for (OSSIntegration.Group group : groups)
          {
            if (group.id.equals(row.id)) {
              labels.put(row, group.name);
            }
          }
        }
      }
    }
  }
  
  public void loadIntegrations(final String requestedLocationId)
  {
    // Replaces activeCall with the integrations request; in the shown flow the callback runs after
    // loadLaborReport has set report and cleared integrationRows.
    this.activeCall = apiClient.getApi().listIntegrations(requestedLocationId);
    this.activeCall.enqueue(new ApiCallback<IntegrationList>()
    {
      @Override
      public final void onFailure(ApiError error)
      {
        LaborSalesFragment fragment = LaborSalesFragment.this;
        fragment.showError(fragment.coordinatorLayout, error.getMessage());
      }
      
      @Override
      public final void onSuccess(Response<IntegrationList> response)
      {
        IntegrationList integrationList = response.body();
        if (integrationList != null)
        {
          // Stores the list in the session under the requested location, which is where
          // resolveRowLabel looks integrations up.
          SessionManager.getInstance().putIntegrations(requestedLocationId, integrationList.integrations);
        }
        LaborSalesFragment fragment = LaborSalesFragment.this;
        LinkedHashMap<OSSReport.Row, String> labels = fragment.rowLabels;
        // Labels are rebuilt from the report's summary rows, skipping the Total row, now that the
        // session may hold the integrations.
        labels.clear();
        ArrayList<OSSReport.Row> summary = fragment.report.data.summary;
        if ((summary != null) && (summary.size() > 0))
        {
          for (OSSReport.Row row : fragment.report.data.summary)
          {
            if (row != null)
            {
              String id = row.id;
              if ((id != null) && (!id.equalsIgnoreCase("Total"))) {
                fragment.resolveRowLabel(row);
              }
            }
          }
          // Every label becomes a row, including any that are still empty, so an unmatched row
          // shows with a blank label.
          for (Map.Entry<OSSReport.Row, String> entry : labels.entrySet())
          {
            fragment.addSalesRow(entry.getKey(), entry.getValue());
          }
          if (fragment.integrationRows.getChildCount() > 0) {
            fragment.integrationSection.setVisibility(View.VISIBLE);
          } else {
            fragment.integrationSection.setVisibility(View.GONE);
          }
        }
      }
    });
  }
  
  public void loadLaborReport(String reportLocationId)
  {
    // A swipe leaves the spinner on, so it is turned off as soon as the request starts.
    SwipeRefreshLayout refreshLayout = swipeRefresh;
    if ((refreshLayout != null) && (refreshLayout.isRefreshing())) {
      refreshLayout.setRefreshing(false);
    }
    // The request covers the selected day from its start to its end, both formatted as yyyy-MM-dd
    // HH:mm.
    Date day = DateUtils2.startOfDay(DateUtils2.parseDate(selectedDate, "yyyy-MM-dd"));
    String startTime = DateUtils2.formatDate(DateUtils2.startOfDay(day), "yyyy-MM-dd HH:mm");
    String endTime = DateUtils2.formatDate(DateUtils2.endOfDay(day), "yyyy-MM-dd HH:mm");
    PreferenceStore store = dataRepository;
    String key = cacheKey;
    requireContext();
    // A schedule id is sent only when settings are stored under cacheKey; otherwise it is null.
    HashMap storedSettings = store.getStoredMap(key);
    String scheduleId;
    if (storedSettings == null) {
      scheduleId = null;
    } else {
      scheduleId = (String)storedSettings.get("SCHEDULE_ID");
    }
    // Requests hourly labor and sales data for that range; the callback below does all the
    // rendering.
    activeCall = apiClient.getApi().listReports(reportLocationId, "pos_sales_labor_data", "hour", startTime, endTime, scheduleId);
    activeCall.enqueue(new ApiCallback<ReportsList>()
    {
      @Override
      public final void onFailure(ApiError error)
      {
        LaborSalesFragment fragment = LaborSalesFragment.this;
        fragment.showError(fragment.coordinatorLayout, error.getMessage());
      }
      
      @Override
      public final void onSuccess(Response<ReportsList> response)
      {
        LaborSalesFragment fragment = LaborSalesFragment.this;
        if (fragment.isAdded()) {
          fragment.emptyView.setVisibility(View.INVISIBLE);
        }
        // When the report list is empty or missing, only the empty view is hidden and the earlier
        // content stays on screen.
        if ((response.body() != null) && (response.body().reports != null) && (response.body().reports.size() > 0))
        {
          fragment.report = response.body().reports.get(0);
          if ((fragment.isAdded()) && (fragment.isAdded()))
          {
            boolean added = fragment.isAdded();
            LinkedHashMap<OSSReport.Row, String> labels = fragment.rowLabels;
            if (added)
            {
              // Labels, both row containers and the totals are cleared before rebuilding, so a
              // reload does not stack new rows on the old ones.
              labels.clear();
              fragment.integrationRows.removeAllViews();
              fragment.laborRows.removeAllViews();
              fragment.netSalesText.setText("--");
              fragment.laborCostText.setText("--");
              fragment.laborPercentText.setText("--");
            }
            if (fragment.useNetSales)
            {
              fragment.totalsLabel.setText(LocaleManager.translate("Common.Totals") + " ("
                  + LocaleManager.translate("Report.LaborSales.Label.NetSales") + ")");
            }
            else
            {
              fragment.totalsLabel.setText(LocaleManager.translate("Common.Totals") + " ("
                  + LocaleManager.translate("Report.LaborSales.Label.GrossSales") + ")");
            }
            OSSReport currentReport = fragment.report;
            if (currentReport != null)
            {
              ArrayList<OSSReport.Row> summary = currentReport.data.summary;
              if (summary != null)
              {
                // The "Total" row fills the totals header
                for (OSSReport.Row row : summary)
                {
                  if (row != null)
                  {
                    String id = row.id;
                    // Matching ignores case, and each branch below ends in break, so only the
                    // first Total row is used.
                    if ((id != null) && (id.equalsIgnoreCase("Total")))
                    {
                      if (fragment.useNetSales) {
                        fragment.netSalesText.setText(AppUtils.formatCurrency(row.net_sales / 100.0D, fragment.currency));
                      } else {
                        fragment.netSalesText.setText(AppUtils.formatCurrency(row.gross_sales / 100.0D, fragment.currency));
                      }
                      if (fragment.useScheduledLabor) {
                        fragment.laborCostText.setText(AppUtils.formatCurrency(row.scheduled_labor_cost / 100.0D, fragment.currency));
                      } else {
                        fragment.laborCostText.setText(AppUtils.formatCurrency(row.labor_cost / 100.0D, fragment.currency));
                      }
                      boolean netSales = fragment.useNetSales;
                      // The percentage follows the same rule as the hourly rows: the field chosen
                      // by the two flags is shown with % when above zero, otherwise 0%.
                      if ((netSales) && (fragment.useScheduledLabor))
                      {
                        Float percentage = row.scheduled_labor_vs_net_sales_percentage;
                        if ((percentage != null) && (percentage.floatValue() > 0.0F))
                        {
                          fragment.laborPercentText.setText(row.scheduled_labor_vs_net_sales_percentage + "%");
                          break;
                        }
                        fragment.laborPercentText.setText("0%");
                        break;
                      }
                      if ((!netSales) && (fragment.useScheduledLabor))
                      {
                        Float percentage = row.scheduled_labor_vs_gross_sales_percentage;
                        if ((percentage != null) && (percentage.floatValue() > 0.0F))
                        {
                          fragment.laborPercentText.setText(row.scheduled_labor_vs_gross_sales_percentage + "%");
                          break;
                        }
                        fragment.laborPercentText.setText("0%");
                        break;
                      }
                      if ((netSales) && (!fragment.useScheduledLabor))
                      {
                        Float percentage = row.labor_vs_net_sales_percentage;
                        if ((percentage != null) && (percentage.floatValue() > 0.0F))
                        {
                          fragment.laborPercentText.setText(row.labor_vs_net_sales_percentage + "%");
                          break;
                        }
                        fragment.laborPercentText.setText("0%");
                        break;
                      }
                      Float percentage = row.labor_vs_gross_sales_percentage;
                      if ((percentage != null) && (percentage.floatValue() > 0.0F))
                      {
                        fragment.laborPercentText.setText(row.labor_vs_gross_sales_percentage + "%");
                        break;
                      }
                      fragment.laborPercentText.setText("0%");
                      break;
                    }
                  }
                }
              }
              // Summary rows other than Total become the per-integration sales rows.
              ArrayList<OSSReport.Row> summaryRows = fragment.report.data.summary;
              if ((summaryRows != null) && (summaryRows.size() > 0))
              {
                for (OSSReport.Row row : fragment.report.data.summary)
                {
                  if (row != null)
                  {
                    String id = row.id;
                    if ((id != null) && (!id.equalsIgnoreCase("Total"))) {
                      fragment.resolveRowLabel(row);
                    }
                  }
                }
                if (labels.size() > 0) {
                  // Unresolved labels need the integration list first
                  if (labels.containsValue("")) {
                    // When any label is empty, loadIntegrations adds all the sales rows itself
                    // once it returns; otherwise they are added here at once.
                    fragment.loadIntegrations(fragment.locationId);
                  } else {
                    for (Map.Entry<OSSReport.Row, String> entry : labels.entrySet()) {
                      fragment.addSalesRow(entry.getKey(), entry.getValue());
                    }
                  }
                }
                // This runs before loadIntegrations returns, so on that path the section is hidden
                // until its callback shows it.
                if (fragment.integrationRows.getChildCount() > 0) {
                  fragment.integrationSection.setVisibility(View.VISIBLE);
                } else {
                  fragment.integrationSection.setVisibility(View.GONE);
                }
              }
              OSSReport.Data reportData = fragment.report.data;
              if (reportData != null)
              {
                ArrayList<OSSReport.Row> rows = reportData.rows;
                if ((rows != null) && (rows.size() > 0))
                {
                  // Hourly rows are sorted in the reverse of their own ordering before filtering.
                  Collections.sort(fragment.report.data.rows, Collections.reverseOrder());
                  ArrayList<OSSReport.Row> visibleRows = new ArrayList<>();
                  // For today, only hours that began before now are kept; any other day keeps
                  // every row.
                  if (DateUtils2.isToday(fragment.selectedDate, "yyyy-MM-dd"))
                  {
                    Date now = new Date();
                    for (OSSReport.Row row : fragment.report.data.rows)
                    {
                      if (DateUtils2.parseDate(row.date, "yyyy-MM-dd HH:mm").before(now)) {
                        visibleRows.add(row);
                      }
                    }
                  }
                  else
                  {
                    visibleRows.addAll(fragment.report.data.rows);
                  }
                  // Only the range from the first to the last row with data is shown
                  int index = 0;
                  // Positions of the first and last rows with data; -1 means none was found.
                  int first = -1;
                  int last = -1;
                  for (OSSReport.Row row : visibleRows)
                  {
                    boolean netSales = fragment.useNetSales;
                    // A row has data when net-sales mode finds positive net or gross sales, when
                    // the chosen labor cost is positive, or when the chosen percentage is present.
                    // In gross-sales mode, sales alone do not count.
                    if (netSales && (row.net_sales > 0.0F || row.gross_sales > 0.0F) || (fragment.useScheduledLabor
                        ? row.scheduled_labor_cost > 0.0F || (netSales
                        ? row.scheduled_labor_vs_net_sales_percentage != null
                        : row.scheduled_labor_vs_gross_sales_percentage != null)
                        : row.labor_cost > 0.0F || (netSales
                        ? row.labor_vs_net_sales_percentage != null
                        : row.labor_vs_gross_sales_percentage != null)))
                    {
                      if (first < 0) {
                        first = index;
                      }
                      last = index;
                    }
                    index++;
                  }
                  if ((first > -1) && (last > -1))
                  {
                    // Rows between the two ends are shown even without data: if only positions 1
                    // and 4 have data, positions 1 to 4 are shown and 0 and 5 are dropped.
                    for (; first <= last; first++) {
                      fragment.addLaborRow(visibleRows.get(first));
                    }
                  }
                  if (fragment.laborRows.getChildCount() > 0) {
                    fragment.laborSection.setVisibility(View.VISIBLE);
                  }
                }
              }
              // With no sales rows and no hourly rows, one placeholder row from addLaborRow(null)
              // fills the labor section.
              if ((fragment.integrationRows.getChildCount() <= 0) && (fragment.laborRows.getChildCount() <= 0))
              {
                fragment.laborSection.setVisibility(View.VISIBLE);
                fragment.addLaborRow(null);
              }
            }
          }
        }
      }
    });
  }
  
  /**
   * cacheKey is the user id followed by the company id. Settings stored under it supply both
   * flags and the location. Without them both flags default to true and the location comes from
   * preferences. The parent fragment must be a DateReportFragment.
   */
  public final void loadSettings()
  {
    // The key joins the user id and the company id with no separator.
    String key = this.cacheKey = SessionManager.getInstance().user.id + SessionManager.getInstance().company.id;
    PreferenceStore store = dataRepository;
    getContext();
    HashMap<String, Object> storedSettings = store.getStoredMap(key);
    this.settingsMap = storedSettings;
    if (storedSettings == null)
    {
      this.useNetSales = true;
      this.useScheduledLabor = true;
      PreferenceStore preferenceStore = dataRepository;
      Context context = getContext();
      // The location comes from a preference whose key is a string resource; it stays null when
      // that preference is absent.
      String preferenceKey = context.getString(2131886251);
      this.locationId = preferenceStore.preferences.getString(preferenceKey, null);
    }
    else
    {
      // Stored settings must hold Boolean values for both flags, or unboxing throws.
      this.useNetSales = ((Boolean)storedSettings.get("NET_SALES")).booleanValue();
      this.useScheduledLabor = ((Boolean)this.settingsMap.get("SCHEDULED_LABOR")).booleanValue();
      this.locationId = ((String)this.settingsMap.get("LOCATION_ID"));
    }
    ((DateReportFragment)this.getParentFragment()).updateLocationTitle(this.locationId);
  }

  /** The settings step under the name the generated subclass calls it by. */
  public final void reloadSettings()
  {
    loadSettings();
  }

  /** The progress of a load: below 100 shows the busy state, 100 ends it. */
  public void refreshViews(int progressCode, boolean shouldProgress)
  {
    updateProgress(progressCode, shouldProgress);
  }

  /** The load posted 500 ms after the page was started and shown (step 12). */
  @Override
  public final void runDelayed(int type)
  {
    // The type is not checked: every delayed run does the same refresh, which needs locationId.
    onRefresh();
  }
}
