/* Stand-in for the cn.aigestudio DatePicker library (not served by Maven Central): only the members this app calls. */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
