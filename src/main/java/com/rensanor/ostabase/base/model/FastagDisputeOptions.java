/*
 * Describes a dispute type by its name, a numeric function code, a turnaround string and its list
 * of reasons, each reason a code plus a description.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.List;

public class FastagDisputeOptions implements Serializable {
    /**
     * Reason is a non-static inner class, so each instance needs an enclosing
     * FastagDisputeOptions, and Java serialization writes that owner along with it.
     */
    public class Reason implements Serializable{
        private String description;
        private int reasonCode;

        public String getDescription() {
            return description;
        }

        public int getReasonCode() {
            return reasonCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setReasonCode(int reasonCode) {
            this.reasonCode = reasonCode;
        }
    }
    /**
     * reasons starts null, and functionCode reads 0 when never set.
     */
    private List<Reason> reasons = null;
    private String disputeName;
    private int functionCode;
    private String tat;

    public int getFunctionCode() {
        return functionCode;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public String getTat() {
        return tat;
    }

    public String getDisputeName() {
        return disputeName;
    }

    public void setDisputeName(String disputeName) {
        this.disputeName = disputeName;
    }

    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }

}
