/*
 * Maps a JSON body holding a codes array and a numeric flag into Java fields through Gson's
 * SerializedName keys. Each code entry pairs a code string with a message.
 */
package com.rensanor.ostabase.base.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class AppUpdateList {
    /**
     * Code is private, so code outside this class cannot name the element type of the list that
     * getCodes returns.
     */
    private class Code {


        @SerializationOptions
        @SerializedName("code")
        private String code;
        @SerializationOptions
        @SerializedName("message")
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    @SerializationOptions
    @SerializedName("codes")
    private List<Code> codes = null;

    public List<Code> getCodes() {
        return codes;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * flag is a boxed Integer and stays null when the JSON has no flag key.
     */
    @SerializationOptions
    @SerializedName("flag")
    private Integer flag;


}
