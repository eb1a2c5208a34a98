/*
 * Models a named report whose data holds a summary list and a rows list of the same Row type, each
 * row carrying sales, tips, labor and scheduled labor figures for one date. Rows are Comparable by
 * that date, so Collections.sort on a list of rows orders it from earliest to latest.
 */
package com.telrolin.rest.model.reports;

import util.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSReport implements Serializable {

    //report type
    public static final String REPORT_POS_SALES_LABOR_DATA = "pos_sales_labor_data";

    public static final String PERIOD_DAY = "day";
    public static final String PERIOD_HOUR = "hour";


    @SerializedName("name")
    public String name;

    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("summary")
        public ArrayList<Row> summary;
        /**
         * Bound to the singular key row, unlike the plural field name.
         */
        @SerializedName("row")
        public ArrayList<Row> rows;
    }

    public class Row implements Serializable, Comparable {
        @SerializedName("id")
        public String id;
        @SerializedName("row_number")
        public int row_number;
        @SerializedName("date")
        public String date;
        @SerializedName("gross_sales")
        public float gross_sales;
        @SerializedName("net_sales")
        public float net_sales;
        @SerializedName("tips")
        public float tips;
        @SerializedName("labor_cost")
        public float labor_cost;
        @SerializedName("labor_mins")
        public float labor_mins;
        /**
         * The unboxed float fields such as labor_cost read 0 when their key is missing or null, so
         * there 0 cannot be told from absent; these boxed percentages keep that difference.
         */
        @SerializedName("labor_vs_net_sales_percentage")
        public Float labor_vs_net_sales_percentage; //Default value is null
        @SerializedName("labor_vs_gross_sales_percentage")
        public Float labor_vs_gross_sales_percentage; //Default value is null
        @SerializedName("scheduled_labor_cost")
        public float scheduled_labor_cost;
        @SerializedName("scheduled_labor_mins")
        public float scheduled_labor_mins;
        @SerializedName("scheduled_labor_vs_net_sales_percentage")
        public Float scheduled_labor_vs_net_sales_percentage; //Default value is null
        @SerializedName("scheduled_labor_vs_gross_sales_percentage")
        public Float scheduled_labor_vs_gross_sales_percentage; //Default value is null
        @SerializedName("integration_count")
        public int integration_count;
        @SerializedName("shift_count")
        public int shift_count;

        /**
         * Parses both dates with the pattern yyyy-MM-dd HH:mm and compares their millisecond
         * values, so the result is negative when this row is earlier and 0 for equal times;
         * passing anything but a Row throws ClassCastException at the cast.
         */
        @Override
        public final int compareTo(final Object o) {
            final Row row = (Row) o;
            return Long.compare(DateUtils2.parseDate(date, "yyyy-MM-dd HH:mm").getTime(),
                    DateUtils2.parseDate(row.date, "yyyy-MM-dd HH:mm").getTime());
        }
    }
}
