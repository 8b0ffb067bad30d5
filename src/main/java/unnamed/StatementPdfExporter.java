/*
 * Builds A4 PDF statements in the Download folder of external storage, from lists of toll
 * transactions or cards. Each export creates a Document, attaches a PdfWriter to a file stream,
 * adds metadata, opens the document, adds title paragraphs and a table whose data cells all go
 * through addCell, and closes everything in finally. exportFastagStatement adds header images and
 * returns the generated file name, while exportCardReport writes a fixed-name file and signals
 * success only by a toast. Errors are printed and swallowed, so a failed export shows no toast.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagTransaction;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.Profile;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class StatementPdfExporter {
    /**
     * Returns the file name as it sits under Download, with a leading slash, for example
     * "/fastag-statement-report1234.pdf". startDate and endDate must be epoch-millisecond strings.
     * If anything throws, the result is "".
     */
    public static String exportFastagStatement(Activity mActivity, List<FastagTransaction> fastagTransactionList, Profile profile, String startDate, String endDate) {
        // Created before the try so the finally block can close it even when setup fails.
        Document document = new Document();

        DecimalFormat f = new DecimalFormat("0.00");
        Font headerFont = null;
        Font cellFont = null;
        PdfWriter writer = null;
        String pdfName = "";
        boolean completed = false;
        try {
            headerFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD, Color.BLACK);
            cellFont = new Font(Font.TIMES_ROMAN, 12);
            // If the folder cannot be created, the FileOutputStream below throws and the export
            // ends in the catch, returning "".
            File direct = new File(Environment.getExternalStorageDirectory() + "/Download");
            if (!new File(String.valueOf(direct)).exists()) {
                new File(String.valueOf(direct)).mkdirs();
            }
            // The timestamp gives each export its own file; two exports in the same millisecond
            // share a name, and the later one overwrites the earlier, since FileOutputStream
            // truncates.
            pdfName = "/fastag-statement-report" + System.currentTimeMillis() + ".pdf";
            String pdf = direct.getAbsolutePath() + pdfName;
            // writer is only non-null once the output file has opened. The finally block relies on
            // that to decide whether to close it.
            writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
            document.addAuthor("quietFalcon");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("Tollway.example");
            document.addTitle("Report with Column Headings");
            // Page size and metadata are set before open(); content is added only after it.
            Rectangle event = PageSize.A4;
            document.setPageSize(event);
            document.open();

            //header image
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.header_image);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; the bytes are reloaded
            // as a PDF Image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            Image image1 = Image.getInstance(stream1.toByteArray());
            image1.setAlignment(Image.RIGHT);
            // Forces a 100 by 100 point box whatever the bitmap's aspect ratio.
            image1.scaleAbsolute(100, 100);
            //Second image
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.header_image);
            Bitmap bitmap1 = bitmapDrawable1.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.LEFT);
            image.scaleAbsolute(100, 100);

            //Table for Image
            float[] columnWidth1 = {5, 5, 5};
            PdfPTable pdfPTable = new PdfPTable(columnWidth1);
            // The image table sits inside a paragraph that begins with a newline, leaving a blank
            // line above it.
            Paragraph p1 = new Paragraph("\n");
            PdfPCell cell = new PdfPCell();
            cell.setBorderColor(Color.WHITE);
            cell.setImage(image);
            pdfPTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorderColor(Color.WHITE);
            pdfPTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorderColor(Color.WHITE);
            cell.setImage(image1);
            pdfPTable.addCell(cell);
            p1.add(pdfPTable);
            document.add(p1);

            Font timesRomanBold = new Font(Font.TIMES_ROMAN, 18, Font.BOLD);

            Paragraph p2 = new Paragraph("Meridian Trust", timesRomanBold);
            p2.setAlignment(Element.ALIGN_CENTER);
            document.add(p2);
            Paragraph p3 = new Paragraph("Statement of FASTag Usage/Transactions\n", timesRomanBold);
            p3.setAlignment(Element.ALIGN_CENTER);
            document.add(p3);
            // Both dates are parsed with Long.parseLong; a non-numeric value such as "" throws
            // NumberFormatException, the generic catch absorbs it, and the method returns "".
            Paragraph p4 = new Paragraph("Statement Period " + OstaCardUtils.formatPairMessage(mActivity, DateUtils.formatDayMonthYear(Long.parseLong(startDate)), DateUtils.formatDayMonthYear(Long.parseLong(endDate))), timesRomanBold);
            p4.setAlignment(Element.ALIGN_CENTER);
            document.add(p4);

            Paragraph paragraph1 = new Paragraph();

            // Widths are relative: they sum to 18, so Transaction Id gets 4/18, about 22%, of a
            // table that spans 90% of the page's text width.
            float[] columnWidth = {2.5f, 2f, 4f, 2.5f, 1.5f, 1.5f, 2f, 2f};
            PdfPTable table = new PdfPTable(columnWidth);
            table.setWidthPercentage(90);
            // Header order must match columnWidth. Header cells use headerFont and are the only
            // ones with isBorder set.
            addCell(table, "Transaction Date", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Transaction Time", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Transaction Id", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Toll Plaza Name", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Toll Amount", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Lane direction", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Recon Date", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Recon Time", Element.ALIGN_LEFT, 1, headerFont, true);
            // The first row is repeated at the top of every page the table breaks across.
            table.setHeaderRows(1);

            // Each transaction yields eight cells, one full row. A null field reaches trim() in
            // addCell, throws NullPointerException and fails the whole export.
            for (int i = 0; i < fastagTransactionList.size(); i++) {
                addCell(table, fastagTransactionList.get(i).getTransactionDate(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getTransactionTime(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getTransactionId(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getTollPlazaName(), Element.ALIGN_LEFT, 1, cellFont, false);
                // U+20B9 is the Indian rupee sign, prefixed to the amount as given.
                addCell(table, "\u20B9" + fastagTransactionList.get(i).getTollAmount(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getLaneDirection(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getReconDate(), Element.ALIGN_LEFT, 1, cellFont, false);
                addCell(table, fastagTransactionList.get(i).getReconTime(), Element.ALIGN_LEFT, 1, cellFont, false);

            }
            paragraph1.add(table);
            document.add(paragraph1);
            // Set only after the last add, so a failure at any earlier step leaves it false.
            completed = true;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on success and on failure alike. The document is always
            // closed, while the toast appears only when the whole document was built.
            document.close();
            if (writer != null) {
                writer.close();
                if (completed) {
                    UiUtils.showToast(mActivity, "PDF Generated Successfully!!!");
                    // On success this return exits from the finally block with pdfName.
                    return pdfName;
                }
            }
        }
        // Reached only when the finally block did not return; completed is then false, so the
        // result is "".
        return completed ? pdfName : "";
    }

    /**
     * Writes to a fixed Download/Report.pdf, replacing any earlier report, and returns nothing, so
     * success shows only through the toast. Unlike exportFastagStatement, it passes startDate and
     * endDate to formatPairMessage unparsed.
     */
    public static void exportCardReport(Activity mActivity, List<OstaCard> ostaCardList, Profile profile, String startDate, String endDate) {
        Document document = new Document();

        DecimalFormat f = new DecimalFormat("0.00");
        Font headerFont = null;
        Font cellFont = null;
        PdfWriter writer = null;
        boolean completed = false;
        try {
            headerFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD, Color.BLACK);
            cellFont = new Font(Font.TIMES_ROMAN, 12);
            File direct = new File(Environment.getExternalStorageDirectory() + "/Download");
            if (!new File(String.valueOf(direct)).exists()) {
                new File(String.valueOf(direct)).mkdirs();
            }
            String pdf = direct.getAbsolutePath() + "/Report.pdf";
            writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
            document.addAuthor("quietFalcon");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("demo.example");
            document.addTitle("Report with Column Headings");
            Rectangle event = PageSize.A4;
            document.setPageSize(event);
            document.open();


            Font timesRomanBold = new Font(Font.TIMES_ROMAN, 18, Font.BOLD);

            Paragraph p2 = new Paragraph("Statement Period - " + OstaCardUtils.formatPairMessage(mActivity, startDate, endDate), timesRomanBold);
            p2.setAlignment(Element.ALIGN_LEFT);
            document.add(p2);
            // A null profile falls back to a fixed placeholder name instead of failing.
            Paragraph p3 = new Paragraph("Full Name - " + (profile != null ? profile.getUserName() : "Tollway User"), timesRomanBold);
            p3.setAlignment(Element.ALIGN_LEFT);
            document.add(p3);
            // The mobile number comes from the DeviceInfoProvider singleton, not from profile.
            Paragraph p4 = new Paragraph("Mobile Number - " + DeviceInfoProvider.getInstance().getMobileNumber(), timesRomanBold);
            p4.setAlignment(Element.ALIGN_LEFT);
            document.add(p4);

            Paragraph paragraph1 = new Paragraph("\n");

            // Relative widths summing to 11.5: the reference id and usage columns each get 4/11.5,
            // about 35%, of the table.
            float[] columnWidth = {2f, 4f, 1.5f, 4f};
            PdfPTable table = new PdfPTable(columnWidth);
            table.setWidthPercentage(90);
            addCell(table, "Date & Time", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Transaction Reference Id", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Amount", Element.ALIGN_LEFT, 1, headerFont, true);
            addCell(table, "Usage Details", Element.ALIGN_LEFT, 1, headerFont, true);
            table.setHeaderRows(1);

            for (int i = 0; i < ostaCardList.size(); i++) {
                // Cards whose used amount is null are skipped entirely, so the table can have
                // fewer rows than ostaCardList has entries, or only the header row.
                if (ostaCardList.get(i).getUsedAmount() != null) {
                    // Uses the usage time when present and otherwise the issue time; a card with a
                    // null usedTime shows its issue time.
                    addCell(table, ostaCardList.get(i).getUsedTime() != null ? DateUtils.formatDateTime(Long.valueOf(ostaCardList.get(i).getUsedTime())) : DateUtils.formatDateTime(Long.valueOf(ostaCardList.get(i).getIssueTime())), Element.ALIGN_LEFT, 1, cellFont, false);
                    // A missing reference id is shown as "--", so addCell never receives null for
                    // this column.
                    addCell(table, ostaCardList.get(i).getOstaTransactionReferenceId() != null ? ostaCardList.get(i).getOstaTransactionReferenceId() : "--", Element.ALIGN_LEFT, 1, cellFont, false);
                    addCell(table, "\u20B9" + OstaCardUtils.getAmountString(ostaCardList.get(i)), Element.ALIGN_LEFT, 1, cellFont, false);
                    addCell(table, OstaCardUtils.getUsageDescription(mActivity, ostaCardList.get(i)), Element.ALIGN_LEFT, 1, cellFont, false);
                }
            }
            paragraph1.add(table);
            document.add(paragraph1);
            completed = true;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            document.close();
            if (writer != null) {
                writer.close();
                if (completed) {
                    UiUtils.showToast(mActivity, "PDF Generated Successfully!!!");
                }
            }
        }
    }

    /**
     * Text must be non-null because it is trimmed twice. Whitespace-only text such as "   " trims
     * to "" and so takes the setFixedHeight(10f) branch.
     */
    private static void addCell(PdfPTable table, String text, int align, int colspan, Font font, boolean isBorder) {
        // Every caller passes colspan 1, so each call fills exactly one column, and the table
        // moves to a new row once its column count is reached.
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        cell.setHorizontalAlignment(align);
        cell.setColspan(colspan);
        if (isBorder) {
            // isBorder only sets a light gray background, which is how the header cells are told
            // apart; borders keep their defaults.
            cell.setBackgroundColor(Color.LIGHT_GRAY);
        }
        if (text.trim().equalsIgnoreCase("")) {
            cell.setFixedHeight(10f);
        }
        table.addCell(cell);
    }
}
