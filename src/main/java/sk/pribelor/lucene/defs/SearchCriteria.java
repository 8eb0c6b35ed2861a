/*
 * Holds the filters for a search: free-text words, three IIndexableEnum filters each paired with a
 * negation flag, a start/end date interval and a cap on fetched items. Values go in through
 * setters and come back out through getters, and toString renders them all on one line.
 */
package sk.pribelor.lucene.defs;

import java.util.Date;

import sk.pribelor.eindexer.enums.IIndexableEnum;

/**
 * 
 * Takes part of queryes that can be used to filter items or to limit result
 * fetch count
 * 
 */
public class SearchCriteria {
  /**
   * Default cap on result count; maxItems starts at this value unless setMaxItems changes it.
   */
  private static final int MAX_FETCH_ITEMS = 500;
  private String words;
  private IIndexableEnum category;
  /**
   * Negation flags default to false; toString shows a true flag as a '!' before its value.
   */
  private boolean categoryNegation = false;
  private IIndexableEnum operation;
  private boolean operationNegation = false;
  private IIndexableEnum status;
  private boolean statusNegation = false;
  /**
   * Both interval bounds start as null and may stay unset.
   */
  private Date start;
  private Date end;
  private int maxItems = MAX_FETCH_ITEMS;

  public String getWords() {
    return words;
  }

  public void setWords(String words) {
    this.words = words;
  }

  public int getMaxItems() {
    return maxItems;
  }

  /**
   * No range check: zero, negative or very large values are stored as given.
   */
  public void setMaxItems(int maxItems) {
    this.maxItems = maxItems;
  }

  public IIndexableEnum getCategory() {
    return category;
  }

  public void setCategory(IIndexableEnum category) {
    this.category = category;
  }

  public boolean isCategoryNegation() {
    return categoryNegation;
  }

  public void setCategoryNegation(boolean categoryNegation) {
    this.categoryNegation = categoryNegation;
  }

  public IIndexableEnum getOperation() {
    return operation;
  }

  public void setOperation(IIndexableEnum operation) {
    this.operation = operation;
  }

  public boolean isOperationNegation() {
    return operationNegation;
  }

  public void setOperationNegation(boolean operationNegation) {
    this.operationNegation = operationNegation;
  }

  public IIndexableEnum getStatus() {
    return status;
  }

  public void setStatus(IIndexableEnum status) {
    this.status = status;
  }

  public boolean isStatusNegation() {
    return statusNegation;
  }

  public void setStatusNegation(boolean statusNegation) {
    this.statusNegation = statusNegation;
  }

  public Date getStart() {
    return start;
  }

  public void setStart(Date start) {
    this.start = start;
  }

  public Date getEnd() {
    return end;
  }

  public void setEnd(Date end) {
    this.end = end;
  }

  @Override
  public String toString() {
    // Null fields print as the text 'null', so unset words give 'Words:null,'; a negated status X
    // gives 'Status:!X,'.
    StringBuilder buf = new StringBuilder(1000);
    buf.append("<");
    buf.append("Words:").append(words).append(",");
    buf.append("Category:").append(categoryNegation ? "!" : "").append(category).append(",");
    buf.append("Operation:").append(operationNegation ? "!" : "").append(operation).append(",");
    buf.append("Status:").append(statusNegation ? "!" : "").append(status).append(",");
    buf.append("Date interval: <").append(start).append(",").append(end).append(">,");
    buf.append("Max items:").append(maxItems);
    buf.append(">");
    return buf.toString();
  }
}
