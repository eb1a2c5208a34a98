package com.telrolin.manager;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import androidx.datastore.preferences.protobuf.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import markup.MarkupDocument;
import markup.MarkupElement;
import markup.MarkupNode;
import markup.MarkupText;
import markupparser.MarkupParser;
import tasks.ProfileTask;

public final class HtmlSpanBuilder {

    public static SpannableStringBuilder toStyledText(Context context, String html, String styleBaseName){
        SpannableStringBuilder ssText = new SpannableStringBuilder();
        // Markup with style tags is parsed; elements with a class attribute get the matching text appearance
        if (html.contains("</style>")) {
            MarkupDocument doc = MarkupParser.parse(html, "", ProfileTask.create());
            MarkupDocument.Settings settings = new MarkupDocument.Settings();
            settings.formatOutput = false;
            doc.settings = settings;
            doc.children();

            ArrayList<SpannableString> list = new ArrayList<>();
            List<?> nodes = Collections.unmodifiableList(doc.children());
            for (int i = 0; i < nodes.size();i++) {
                MarkupNode node = (MarkupNode) Collections.unmodifiableList(doc.children()).get(i);
                SpannableString spanned;
                if (node instanceof MarkupText) {
                    System.out.println(i  + " - > " + ((MarkupText) node).text());
                    spanned = new SpannableString(((MarkupText) node).text());
                } else {
                    MarkupElement element = (MarkupElement) node;
                    if (element.hasAttribute("class")){
                        spanned = new SpannableString(node.children().get(0).toString());

                        String className = node.attribute("class");
                        int[] statuses = t_2.b(5);
                        int length = statuses.length;
                        String styleSelector;
                        int commonStatusId = 0;
                        int index = 0;
                        while (true) {
                            if (!(index < length)) {
                                commonStatusId = 0;
                                break;
                            }
                            int statusId = statuses[index];
                            switch (statusId) {
                                case 1:
                                    commonStatusId = statusId;
                                    styleSelector = "is-approved";
                                    break;
                                case 2:
                                    commonStatusId = statusId;
                                    styleSelector = "is-pending";
                                    break;
                                case 3:
                                    commonStatusId = statusId;
                                    styleSelector = "is-declined";
                                    break;
                                case 4:
                                    commonStatusId = statusId;
                                    styleSelector = "bold";
                                    break;
                                case 5:
                                    commonStatusId = statusId;
                                    styleSelector = "none";
                                    break;
                                default:
                                    throw null;
                            }
                            if (styleSelector.equals(className)) {
                                break;
                            }
                            ++index;
                        }

                        switch (commonStatusId) {
                            case 1:
                                styleSelector = "Approved";
                                break;
                            case 2:
                                styleSelector = "Pending";
                                break;
                            case 3:
                                styleSelector = "Declined";
                                break;
                            case 4:
                                styleSelector = "Bold";
                                break;
                            case 5:
                                styleSelector = "None";
                                break;
                            default:
                                styleSelector = "null";
                                break;
                        }

                        //apply styles
                        String selection = styleBaseName + "." + styleSelector;
                        int res = context.getResources().getIdentifier(selection, "style", context.getPackageName());

                        spanned.setSpan(new TextAppearanceSpan(context, res), 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        spanned = new SpannableString(node.toString());
                    }
                    System.out.println(i  + " -> " + element.text());
                }
                list.add(spanned);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (SpannableString str : list) {
                builder.append(str);
            }
            ssText = builder;
        } else {
            ssText.append(html);
        }
        return ssText;
    }
}
