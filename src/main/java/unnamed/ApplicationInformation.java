/*
 * Immutable record of a service entry: an order string, an int type, a service name and an int
 * image, all set once in the constructor. Sorting by the order field goes through
 * ORDER_COMPARATOR; compareTo returns 0 for every pair.
 */
package unnamed;

import java.util.Comparator;

public class ApplicationInformation implements Comparable<ApplicationInformation>{
    public final int type;
    public final int serviceImage;
    public final String order;
    public final String serviceName;

    public ApplicationInformation(String order, int type, String serviceName, int serviceImage) {
        this.order = order;
        this.type = type;
        this.serviceName = serviceName;
        this.serviceImage = serviceImage;

    }
    public String getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return "ApplicationInformationDTO{" +
                "type=" + type +
                ", order='" + order + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceImag=" + serviceImage +
                '}';
    }
    public static final Comparator<ApplicationInformation> ORDER_COMPARATOR = new Comparator<ApplicationInformation>() {
        @Override
        public int compare(ApplicationInformation dto1, ApplicationInformation dto2) {
            // Uses plain String ordering, so the order "10" sorts before "9". A null order on
            // either side throws NullPointerException.
            return dto1.getOrder().compareTo(dto2.getOrder());
        }
    };

    @Override
    public int compareTo(ApplicationInformation o) {
        return 0;
    }
}
