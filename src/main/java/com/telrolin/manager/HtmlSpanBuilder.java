/*
 * Turns markup into styled text for display. Input containing a closing style tag is parsed as XML
 * with jsoup, and each top-level text node or element becomes one SpannableString. An element's
 * class is matched against a fixed status table, and the result names a style resource under
 * styleBaseName that is applied as a TextAppearanceSpan. The pieces are joined in document order;
 * any other input comes back as one unstyled run.
 */
package com.telrolin.manager;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;

public final class HtmlSpanBuilder {

    /**
     * html must not be null, since contains is called on it first; styleBaseName prefixes every
     * style lookup, so "Status" gives names like "Status.Pending".
     */
    public static SpannableStringBuilder toStyledText(Context context, String html, String styleBaseName){
        SpannableStringBuilder ssText = new SpannableStringBuilder();
        // Markup with style tags is parsed; elements with a class attribute get the matching text appearance
        if (html.contains("</style>")) {
            Document doc = Jsoup.parse(html, "", Parser.xmlParser());
            Document.OutputSettings settings = new Document.OutputSettings();
            // Pretty printing is off because node toString output below becomes visible text, and
            // with it on jsoup would add indentation and line breaks to that text.
            settings.prettyPrint(false);
            doc.outputSettings(settings);
            doc.childNodes();

            ArrayList<SpannableString> list = new ArrayList<>();
            List<?> nodes = Collections.unmodifiableList(doc.childNodes());
            // Only the document's top-level children are visited; anything nested is reached only
            // as an element's first child.
            for (int i = 0; i < nodes.size();i++) {
                Node node = Collections.unmodifiableList(doc.childNodes()).get(i);
                SpannableString spanned;
                if (node instanceof TextNode) {
                    // Writes each node index and its text to standard output; the result does not
                    // depend on it.
                    System.out.println(i  + " - > " + ((TextNode) node).text());
                    spanned = new SpannableString(((TextNode) node).text());
                } else if (!(node instanceof Element)) {
                    // Nodes that are neither text nor elements, such as comments or XML
                    // declarations, add nothing to the result.
                    continue;
                } else {
                    Element element = (Element) node;
                    if (element.hasAttr("class")){
                        // Only the first child is used: class="is-pending" wrapping "Waiting"
                        // gives "Waiting"; a first child that is itself an element keeps its
                        // markup as literal text, and an empty element gives "".
                        spanned = new SpannableString(node.childNodeSize() > 0 ? node.childNodes().get(0).toString() : "");

                        String className = node.attr("class");
                        // The loop checks these ids in order for the selector that equals the
                        // class exactly and breaks on a match; past the last id it resets
                        // commonStatusId to 0. Example: "is-declined" stops at index 2 with id 3,
                        // while "pending" matches nothing and ends with 0.
                        int[] statuses = {1, 2, 3, 4, 5};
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
                                    // statuses holds only 1 to 5, so this branch is not reached.
                                    throw null;
                            }
                            if (styleSelector.equals(className)) {
                                break;
                            }
                            ++index;
                        }

                        // Maps the matched id to a style suffix; id 0, meaning no known class,
                        // gives the suffix "null".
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
                        // Resolves a style resource by name in the app's own package, such as
                        // "Status.Declined" for the is-declined class; getIdentifier returns 0
                        // when no such style exists.
                        int res = context.getResources().getIdentifier(selection, "style", context.getPackageName());

                        spanned.setSpan(new TextAppearanceSpan(context, res), 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        // An element without a class contributes its whole markup, tags included,
                        // as unstyled text.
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
            // Without a closing style tag the input is appended as is, tags and all, with no
            // spans.
            ssText.append(html);
        }
        return ssText;
    }
}
