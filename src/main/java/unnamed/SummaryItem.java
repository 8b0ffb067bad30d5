/*
 * A plain mutable holder of three strings, each set and read on its own; nothing is checked or
 * parsed, so a null or empty value comes back exactly as stored.
 */
package unnamed;

/**
 * One notification row: title, message body and request date.
 */
public class SummaryItem {
    private String title;
    private String messageBody;
    private String requestDate;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getMessageBody() { return messageBody; }
    public void setMessageBody(String messageBody) { this.messageBody = messageBody; }

    public String getRequestDate() { return requestDate; }
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }
}
