package com.telrolin.reports.activity;

import actions.ActivityAction;

/**
 * A report screen: shows the fragment of the report type it was opened with (see the generated
 * subclass's onViewReady) under the reports toolbar.
 */
public class BaseReportActivity extends ReportsBaseActivity implements ActivityAction.Target {

    public ReportsBaseActivity.ReportType reportType;

    /** The subclass's refreshUi posts step 24 here. */
    @Override
    public void runActivityAction(int type) {
        super.refreshUi();
    }
}
