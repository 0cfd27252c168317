package com.zalnovia.mkios.services;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.fav.FavoriteSRV;
import com.zalnovia.mkios.network.fav.FavoriteMapper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** How the app reads its server's replies: JSON lists, flat pipe texts and errors. */
public class CyrusServerConverterTest {

    private static InputStream reply(String body) throws Exception {
        // The body is encoded as UTF-8 bytes, as the converter receives a stream.
        return new ByteArrayInputStream(body.getBytes("UTF-8"));
    }

    @Test
    public void aFavoritesListBecomesTheAppsTemplates() throws Exception {
        // fav_id arrives as the string "7" and becomes Long 7. fav_type arrives as a number.
        FavoriteSRV.List list = CyrusServerConverter.convert(reply("[{\"fav_id\":\"7\",\"fav_name\":\"Mom\","
                + "\"fav_number\":\"081298765432\",\"operator\":\"TELKOMSEL\",\"product_id\":\"S10\",\"fav_type\":1}]"),
                FavoriteSRV.List.class);
        FavoriteTemplate template = new FavoriteMapper().mapFrom(list.get(0));
        assertEquals(Long.valueOf(7), template.getId());
        assertEquals("Mom", template.getTemplateName());
        assertEquals("081298765432", template.getNumber());
        assertEquals("S10", template.getProductId());
        assertEquals(1, template.getType());
    }

    @Test
    public void aPipeTextIsReadByItsKeys() throws Exception {
        // A pipe text alternates keys and values. SUCCESS|00 marks success, and the trailing
        // newline is accepted.
        NewBalanceMessage message = CyrusServerConverter.convert(reply("SUCCESS|00|MSG|Done|BALANCE|4500\n"),
                NewBalanceMessage.class);
        assertTrue(message.isSuccess());
        assertEquals("Done", message.getMessage());
        assertEquals("4500", message.getNewBalance());
    }

    @Test
    public void anErrorReplyIsThrownWithItsCodeAndText() throws Exception {
        try {
            // ERROR|<code>|ERROR_MSG|<text> must throw a ServerException. fail() catches a reply
            // that is read as success instead.
            CyrusServerConverter.convert(reply("ERROR|134|ERROR_MSG|Payment already processed"), NewBalanceMessage.class);
            fail();
        } catch (ServerException e) {
            assertEquals("134", e.getErrorCode());
            assertEquals("Payment already processed", e.getMessage());
        }
    }
}
