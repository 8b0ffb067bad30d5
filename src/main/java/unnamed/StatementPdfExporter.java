package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagTransaction;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class StatementPdfExporter {
    /**
     * Returns the file name as it sits under Download, with a leading slash, for example
     * "/fastag-statement-report1234.pdf". startDate and endDate must be epoch-millisecond strings.
     * If anything throws before the name is built, the result is "".
     */
    public static String exportFastagStatement(Activity mActivity, List<FastagTransaction> fastagTransactionList, Profile profile, String startDate, String endDate) {
        l42 document = new l42();

        DecimalFormat f = new DecimalFormat("0.00");
        q42 hf = null;
        q42 cf = null;
        pb2 writer = null;
        String pdfName = "";
        try {
            hf = new q42(q42.b.TIMES_ROMAN, 12, 1, new f42(0, 0, 0));
            cf = new q42(q42.b.TIMES_ROMAN, 12);
            File direct = new File(Environment.getExternalStorageDirectory() + "/Download");
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // directory that cannot be created shows up as the FileOutputStream exception below.
            if (!new File(String.valueOf(direct)).exists()) {
                new File(String.valueOf(direct)).mkdirs();
            }
            // The millisecond timestamp gives each export its own file. The leading slash lets the
            // name be appended straight to the directory path.
            pdfName = "/fastag-statement-report" + System.currentTimeMillis() + ".pdf";
            String pdf = direct.getAbsolutePath() + pdfName;
            // writer is only non-null once the output file has opened. The finally block relies on
            // that to decide whether to close it and report success.
            writer = pb2.h0(document, new FileOutputStream(pdf));
            document.g("quietFalcon");
            document.h();
            document.l();
            document.i("Tollway.example");
            document.m("Report with Column Headings");
            i52 event = i52.a;
            document.d(event);
            document.b();

            //header image
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.header_image);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            t42 image1 = t42.v0(stream1.toByteArray());
            image1.g1(2);
            image1.Z0(100, 100);
            //Second image
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.header_image);
            Bitmap bitmap1 = bitmapDrawable1.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            t42 image = t42.v0(stream.toByteArray());
            image.g1(0);
            image.Z0(100, 100);

            //Table for Image
            float[] columnWidth1 = {5, 5, 5};
            // There are three equal column weights: one image, an empty spacer and the other
            // image.
            ma2 pdfPTable = new ma2(columnWidth1);
            j52 p1 = new j52("\n");
            ia2 cell = new ia2();
            cell.U(f42.b);
            cell.G0(image);
            pdfPTable.b(cell);

            // This empty middle cell pushes the second image into the third column, so the row has
            // all three cells.
            cell = new ia2();
            cell.U(f42.b);
            pdfPTable.b(cell);

            cell = new ia2();
            cell.U(f42.b);
            cell.G0(image1);
            pdfPTable.b(cell);
            p1.add(pdfPTable);
            document.a(p1);

            q42 helveticaBold = new q42(q42.b.TIMES_ROMAN, 18, 1);

            j52 p2 = new j52("Meridian Trust", helveticaBold);
            p2.h0(1);
            document.a(p2);
            j52 p3 = new j52("Statement of FASTag Usage/Transactions\n", helveticaBold);
            p3.h0(1);
            document.a(p3);
            // Both dates go through Long.parseLong here. A non-numeric value throws
            // NumberFormatException, which the generic catch takes, leaving only the parts already
            // added.
            j52 p4 = new j52("Statement Period " + ReportUtils.formatPairMessage(mActivity, DateUtils.formatDayMonthYear(Long.parseLong(startDate)), DateUtils.formatDayMonthYear(Long.parseLong(endDate))), helveticaBold);
            p4.h0(1);
            document.a(p4);

            j52 paragraph1 = new j52();

            // There is one weight per header column, eight in all, summing to 18. For example,
            // Transaction Id gets 4/18 of the table width and Toll Amount gets 1.5/18.
            float[] columnWidth = {2.5f, 2f, 4f, 2.5f, 1.5f, 1.5f, 2f, 2f};
            ma2 table = new ma2(columnWidth);
            table.z0(90);
            // Header order must match columnWidth. Header cells use the hf font and are the only
            // ones with isBorder set.
            addCell(table, "Transaction Date", 0, 1, hf, true);
            addCell(table, "Transaction Time", 0, 1, hf, true);
            addCell(table, "Transaction Id", 0, 1, hf, true);
            addCell(table, "Toll Plaza Name", 0, 1, hf, true);
            addCell(table, "Toll Amount", 0, 1, hf, true);
            addCell(table, "Lane direction", 0, 1, hf, true);
            addCell(table, "Recon Date", 0, 1, hf, true);
            addCell(table, "Recon Time", 0, 1, hf, true);
            table.o0(1);

            // Each transaction adds exactly eight cells, so rows stay aligned. An empty list
            // produces a table with only the header row. A null field makes addCell throw at
            // trim(), which ends table building in the catch below.
            for (int i = 0; i < fastagTransactionList.size(); i++) {
                addCell(table, fastagTransactionList.get(i).getTransactionDate(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getTransactionTime(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getTransactionId(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getTollPlazaName(), 0, 1, cf, false);
                addCell(table, "\u20B9" + fastagTransactionList.get(i).getTollAmount(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getLaneDirection(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getReconDate(), 0, 1, cf, false);
                addCell(table, fastagTransactionList.get(i).getReconTime(), 0, 1, cf, false);

            }
            paragraph1.add(table);
            document.a(paragraph1);
        } catch (m42 e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on success and on failure alike. The document is always
            // closed, while the toast appears only when the writer was opened.
            document.close();
            if (writer != null) {
                writer.close();
                UiUtils.showToast(mActivity, "PDF Generated Successfully!!!");
                return pdfName;
            }
        }
        return pdfName;
    }

    /**
     * This always writes "/Report.pdf" in Download, replacing any earlier export. Unlike the
     * FASTag export, startDate and endDate are used as given, without parsing them as millis.
     */
    public static void exportCardReport(Activity mActivity, List<OstaCard> ostaCardList, Profile profile, String startDate, String endDate) {
        l42 document = new l42();

        DecimalFormat f = new DecimalFormat("0.00");
        q42 hf = null;
        q42 cf = null;
        pb2 writer = null;
        try {
            hf = new q42(q42.b.TIMES_ROMAN, 12, 1, new f42(0, 0, 0));
            cf = new q42(q42.b.TIMES_ROMAN, 12);
            File direct = new File(Environment.getExternalStorageDirectory() + "/Download");
            if (!new File(String.valueOf(direct)).exists()) {
                new File(String.valueOf(direct)).mkdirs();
            }
            String pdf = direct.getAbsolutePath() + "/Report.pdf";
            writer = pb2.h0(document, new FileOutputStream(pdf));
            document.g("quietFalcon");
            document.h();
            document.l();
            document.i("demo.example");
            document.m("Report with Column Headings");
            i52 event = i52.a;
            document.d(event);
            document.b();


            q42 helveticaBold = new q42(q42.b.TIMES_ROMAN, 18, 1);

            j52 p2 = new j52("Statement Period - " + ReportUtils.formatPairMessage(mActivity, startDate, endDate), helveticaBold);
            p2.h0(0);
            document.a(p2);
            // A null profile prints "Tollway User" in place of the formatted name.
            j52 p3 = new j52("Full Name - " + (profile != null ? ProfileUtils.formatName(profile) : "Tollway User"), helveticaBold);
            p3.h0(0);
            document.a(p3);
            j52 p4 = new j52("Mobile Number - " + DeviceInfoProvider.getInstance().getMobileNumber(), helveticaBold);
            p4.h0(0);
            document.a(p4);

            j52 paragraph1 = new j52("\n");

            // There are four weights summing to 11.5. For example, Amount gets 1.5/11.5 of the
            // width and each wide column gets 4/11.5.
            float[] columnWidth = {2f, 4f, 1.5f, 4f};
            ma2 table = new ma2(columnWidth);
            table.z0(90);
            addCell(table, "Date & Time", 0, 1, hf, true);
            addCell(table, "Transaction Reference Id", 0, 1, hf, true);
            addCell(table, "Amount", 0, 1, hf, true);
            addCell(table, "Usage Details", 0, 1, hf, true);
            table.o0(1);

            for (int i = 0; i < ostaCardList.size(); i++) {
                // Entries without a used amount are skipped whole, so a row gets all four cells or
                // none.
                if (ostaCardList.get(i).getUsedAmount() != null) {
                    // Issue time is used when there is no used time. Either value is parsed with
                    // Long.valueOf, so a non-numeric string throws and ends table building.
                    addCell(table, ostaCardList.get(i).getUsedTime() != null ? DateUtils.formatDateTime(Long.valueOf(ostaCardList.get(i).getUsedTime())) : DateUtils.formatDateTime(Long.valueOf(ostaCardList.get(i).getIssueTime())), 0, 1, cf, false);
                    // The "--" placeholder keeps the text non-null for the trim() in addCell.
                    addCell(table, ostaCardList.get(i).getOstaTransactionReferenceId() != null ? ostaCardList.get(i).getOstaTransactionReferenceId() : "--", 0, 1, cf, false);
                    addCell(table, "\u20B9" + ReportUtils.getAmountString(ostaCardList.get(i)), 0, 1, cf, false);
                    addCell(table, ReportUtils.getUsageDescription(mActivity, ostaCardList.get(i)), 0, 1, cf, false);
                }
            }
            paragraph1.add(table);
            document.a(paragraph1);
        } catch (m42 e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            document.close();
            if (writer != null) {
                writer.close();
                UiUtils.showToast(mActivity, "PDF Generated Successfully!!!");
            }
        }
    }

    /**
     * Text must be non-null because it is trimmed twice. Whitespace-only text such as "   " trims
     * to "" and so takes the H0(10f) branch.
     */
    private static void addCell(ma2 table, String text, int align, int colspan, q42 font, boolean isBorder) {
        ia2 cell = new ia2(new k52(text.trim(), font));
        cell.F0(align);
        cell.C0(colspan);
        if (isBorder) {
            cell.S(f42.c);
        }
        if (text.trim().equalsIgnoreCase("")) {
            cell.H0(10f);
        }
        table.b(cell);
    }
}
