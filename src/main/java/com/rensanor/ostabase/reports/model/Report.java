package com.rensanor.ostabase.reports.model;

import com.rensanor.ostabase.base.model.OstaCard;

import java.util.List;

/**
 * One page of the osta report (GET /api/v1/customer/ostas with start and count): the ostas and
 * where the next page starts.
 */
public class Report {
    private List<OstaCard> ostas;
    private Pagination pagination;

    public List<OstaCard> getOstas() {
        return ostas;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public static class Pagination {
        private Long start;
        private boolean scanCompleted;

        public Long getStart() {
            return start;
        }

        public boolean isScanCompleted() {
            return scanCompleted;
        }
    }
}
