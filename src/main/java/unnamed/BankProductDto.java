/*
 * Holds a bank product's name and URL as two mutable string fields with plain getters and setters.
 * toString prints both values in quotes, and a field never set prints as null.
 */
package unnamed;

public class BankProductDto {
    private String productUrl;
    private String productName;

    // Getters
    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    // Setters
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    @Override
    public String toString() {
        return "BankProductsDTO{" +
                "productURL='" + productUrl + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
