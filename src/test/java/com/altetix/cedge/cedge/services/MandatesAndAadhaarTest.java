/*
 * Tests two services screens against the stub server. The mandate test cancels the first of two
 * listed e-mandates with remarks, then reopens the list and expects the cancelled mandate to offer
 * no submit button. The Aadhaar test checks that a short number is refused on the device and that
 * a twelve-digit one is linked and then reported as linked.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Cancelling an e-mandate, and linking Aadhaar to an account. */
@RunWith(RobolectricTestRunner.class)
public class MandatesAndAadhaarTest extends ServicesTestBase {

    @Test
    public void mandateIsCancelledWithTheRemarksAndCannotBeCancelledTwice() throws Exception {
        openTile(R.string.mandate_cancel);
        await("getEmandateCancelList_MOB");
        layOut();
        RecyclerView list = host.findViewById(R.id.cancelList);
        assertEquals(2, list.getAdapter().getItemCount());
        press(list.getChildAt(0));
        // The first mandate's UMRN is the savings account number with UMRN in front.
        assertEquals("UMRN" + SAVINGS, text(R.id.umrnText));

        type(R.id.remarksInput, "No longer needed");
        click(R.id.submitButton);
        StubServer.Recorded sent = await("submitEmandateCancel_MOB");
        assertEquals("UMRN" + SAVINGS, sent.request.getString("umrn"));
        assertEquals("No longer needed", sent.request.getString("remarks"));
        assertTrue(dialogText(), dialogText().contains("cancelled"));

        StubServer.Recorded again = server.lastRequest("submitEmandateCancel_MOB");
        assertTrue(again.reply.startsWith("SUCCESS"));
        openTile(R.string.mandate_cancel);
        StubServer.Recorded list2 = await("getEmandateCancelList_MOB");
        assertTrue(list2.reply, list2.reply.contains("\"status\":\"CANCELLED\""));
        layOut();
        press(((RecyclerView) host.findViewById(R.id.cancelList)).getChildAt(0));
        // A mandate that is already cancelled shows its details without the submit button, so it
        // cannot be cancelled twice.
        assertEquals(View.GONE, host.findViewById(R.id.submitButton).getVisibility());
    }

    @Test
    public void aadhaarIsLinkedToTheAccountAndReportedAsLinked() throws Exception {
        openTile(R.string.eServices);
        tap(context.getString(R.string.title_aadhaar_linking));
        click(R.id.aadhaarFetchButton);
        await("getAdharDetails_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.aadhaarLinkLayout).getVisibility());

        type(R.id.aadhaarNumberInput, "12345");
        click(R.id.aadhaarLinkButton);
        // Five digits are refused before any linkAdhar_MOB request is sent.
        assertEquals(0, count("linkAdhar_MOB"));

        type(R.id.aadhaarNumberInput, "234567890123");
        click(R.id.aadhaarLinkButton);
        StubServer.Recorded link = await("linkAdhar_MOB");
        assertEquals(SAVINGS, link.request.getString("accountNumber"));
        // The message masks all but the last four digits: 234567890123 shows as XXXXXXXX0123,
        // eight X characters followed by 0123.
        assertTrue(dialogText(), dialogText().contains("XXXXXXXX0123 linked to account " + SAVINGS));

        click(R.id.aadhaarFetchButton);
        await("getAdharDetails_MOB");
        // A second fetch reports the same masked number as linked.
        assertTrue(text(R.id.aadhaarStatusText), text(R.id.aadhaarStatusText).contains("XXXXXXXX0123 is linked"));
    }
}
