/*
 * Feeds JSON bodies straight through ApiClient2's Retrofit response converters and checks the
 * model objects they build. An object reads the same whether it is bare or wrapped in one key such
 * as user, company, board or schedule, and a list arrives under a locations key. Fields such as
 * authorized_at, created_by and approved_by hold a String or become AuthorizedAt or ActionBy,
 * depending on the JSON form. Flags sent as "1", 0 or true come out as booleans.
 */
package com.telrolin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.Notice;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.schedule.AuthorizedAt;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.timecard.OSSTimecard;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import employers.EmployerList;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;

/** The response converters of ApiClient2: envelopes, string-or-object fields, number flags. */
public class ApiClient2EnvelopeTest {
    /**
     * One client serves every test; parse only uses its converters, so no request is made.
     */
    private final ApiClient2 client = new ApiClient2();

    private <T> T parse(Type type, String json) throws Exception {
        // Asks Retrofit for the converter registered for the type with no annotations, the same
        // lookup a call's response goes through, and runs it on a JSON body.
        return client.retrofit.<T>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void envelopedAndBareObjectsReadAlike() throws Exception {
        for (String json : new String[]{"{\"user\":{\"id\":\"u-1\",\"name\":\"Wendy\"}}", "{\"id\":\"u-1\",\"name\":\"Wendy\"}"}) {
            OSSUser user = parse(OSSUser.class, json);
            assertEquals("u-1", user.id);
            assertEquals("Wendy", user.name);
        }
        assertEquals("c-1", this.<OSSCompany>parse(OSSCompany.class, "{\"company\":{\"id\":\"c-1\"}}").id);
        assertEquals("b-1", this.<Board>parse(Board.class, "{\"board\":{\"id\":\"b-1\",\"title\":\"News\"}}").id);
        assertEquals("u-2", this.<OSSConnection>parse(OSSConnection.class, "{\"connection\":{\"id\":\"u-2\"}}").id);
        assertEquals("av-1", this.<Availability>parse(Availability.class, "{\"avail\":{\"id\":\"av-1\",\"repeat\":1}}").id);
        assertEquals("p-1", this.<Message>parse(Message.class, "{\"post\":{\"id\":\"p-1\"}}").id);
        // Message accepts either a post or a reply wrapper.
        assertEquals("r-1", this.<Message>parse(Message.class, "{\"reply\":{\"id\":\"r-1\"}}").id);
        assertEquals("s-1", this.<EmployerList.CurrentSite>parse(EmployerList.CurrentSite.class, "{\"schedule\":{\"id\":\"s-1\"}}").id);
        // A list type is parsed from an object that holds the list under locations; the nested
        // sites list keeps both entries.
        List<EmployerList> locations = parse(new TypeToken<List<EmployerList>>() {}.getType(),
                "{\"locations\":[{\"id\":\"l-1\",\"sites\":[{\"id\":\"s-1\"},{\"id\":\"s-2\"}]}]}");
        assertEquals(1, locations.size());
        assertEquals(2, locations.get(0).sites.size());
    }

    @Test
    public void fieldsSentAsTextOrObjectKeepTheirForm() throws Exception {
        OSSTimeOff asText = parse(OSSTimeOff.class, "{\"timeoff\":{\"id\":\"to-1\",\"authorized_at\":\"2026-12-01 10:00:00\",\"created_by\":\"u-1\"}}");
        assertEquals("2026-12-01 10:00:00", asText.authorized_at);
        assertEquals("u-1", asText.created_by);
        OSSTimeOff asObjects = parse(OSSTimeOff.class, "{\"id\":\"to-1\",\"authorized_at\":{\"date\":\"2026-12-01 10:00:00\","
                + "\"timezone\":\"UTC\",\"timezone_type\":3},\"created_by\":{\"id\":\"u-1\",\"name\":\"Wendy\"}}");
        // authorized_at and created_by hold whichever form was sent, so the object form must be
        // cast before its fields can be read.
        assertEquals("UTC", ((AuthorizedAt) asObjects.authorized_at).timezone);
        assertEquals("Wendy", ((ActionBy) asObjects.created_by).name);

        OSSTimecard byName = parse(OSSTimecard.class, "{\"id\":\"tc-1\",\"approved_by\":{\"id\":\"m\",\"name\":\"Mark\",\"avatar_url\":null}}");
        assertEquals("Mark", ((ActionBy) byName.approved_by).name);
        OSSTimecard byId = parse(OSSTimecard.class, "{\"id\":\"tc-1\",\"approved_by\":\"m\"}");
        assertEquals("m", byId.approved_by);
    }

    @Test
    public void newFlagsSentAsNumbersBecomeBooleans() throws Exception {
        // The string "1" counts as true and the number 0 as false, while a real boolean passes
        // through unchanged.
        Notice notice = parse(Notice.class, "{\"has_new_notifications\":\"1\",\"has_new_connections\":0,\"has_new_messages\":true}");
        assertTrue(notice.has_new_notifications);
        assertFalse(notice.has_new_connections);
        assertTrue(notice.has_new_messages);
    }
}
