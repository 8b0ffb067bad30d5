/*
 * Pairs a bank name with a description; both are plain strings that stay null until their setters
 * run.
 */
package com.rensanor.ostabase.base.model;

public class AggrePay {
  private String bankName;
  private String desc;

  public String getBankName() {
    return bankName;
  }

  public String getDesc() {
    return desc;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

}
