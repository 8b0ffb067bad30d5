package com.rensanor.ostabase.base.model;

/**
 * One result code of an osta answer, e.g. {"code":"C-026","message":"Invalid PIN"}.
 */
public class ApiCode {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
