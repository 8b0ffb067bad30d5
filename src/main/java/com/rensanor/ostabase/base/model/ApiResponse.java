/*
 * Wraps the list of ApiCode entries a response carries; the list stays null until setCodes runs.
 */
package com.rensanor.ostabase.base.model;

import java.util.List;

public class ApiResponse {
    private List<ApiCode> codes;

    public List<ApiCode> getCodes() {
        return codes;
    }

    public void setCodes(List<ApiCode> codes) {
        this.codes = codes;
    }
}
