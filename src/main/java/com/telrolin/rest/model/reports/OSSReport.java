package com.telrolin.rest.model.reports;

import util.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

public class OSSReport implements Serializable {

    //report type
    public static final String REPORT_POS_SALES_LABOR_DATA = "pos_sales_labor_data";

    public static final String PERIOD_DAY = "day";
    public static final String PERIOD_HOUR = "hour";


    @b_2("name")
    public String name;

    @b_2("data")
    public Data data;

    public class Data implements Serializable {
        @b_2("summary")
        public ArrayList<Row> summary;
        /**
         * The tag "row" differs from the field name rows.
         */
        @b_2("row")
        public ArrayList<Row> rows;
    }

    /**
     * Implements raw Comparable. compareTo casts its argument, so passing anything but a Row
     * throws ClassCastException. Rows sort oldest date first.
     */
    public class Row implements Serializable, Comparable {
        @b_2("id")
        public String id;
        @b_2("row_number")
        public int row_number;
        @b_2("date")
        public String date;
        /**
         * The float and int fields default to 0, so an unset amount looks like a real zero. Only
         * the percentage fields are boxed and can be null.
         */
        @b_2("gross_sales")
        public float gross_sales;
        @b_2("net_sales")
        public float net_sales;
        @b_2("tips")
        public float tips;
        @b_2("labor_cost")
        public float labor_cost;
        @b_2("labor_mins")
        public float labor_mins;
        @b_2("labor_vs_net_sales_percentage")
        public Float labor_vs_net_sales_percentage; //Default value is null
        @b_2("labor_vs_gross_sales_percentage")
        public Float labor_vs_gross_sales_percentage; //Default value is null
        @b_2("scheduled_labor_cost")
        public float scheduled_labor_cost;
        @b_2("scheduled_labor_mins")
        public float scheduled_labor_mins;
        @b_2("scheduled_labor_vs_net_sales_percentage")
        public Float scheduled_labor_vs_net_sales_percentage; //Default value is null
        @b_2("scheduled_labor_vs_gross_sales_percentage")
        public Float scheduled_labor_vs_gross_sales_percentage; //Default value is null
        @b_2("integration_count")
        public int integration_count;
        @b_2("shift_count")
        public int shift_count;

        /**
         * Both dates must match "yyyy-MM-dd HH:mm". Minutes are the finest unit, so two rows in
         * the same minute compare equal.
         */
        @Override
        public final int compareTo(final Object o) {
            final Row row = (Row) o;
            // Long.compare avoids the overflow that subtracting two millisecond times and casting
            // to int could give.
            return Long.compare(DateUtils2.parseDate(date, "yyyy-MM-dd HH:mm").getTime(),
                    DateUtils2.parseDate(row.date, "yyyy-MM-dd HH:mm").getTime());
        }
    }
}
