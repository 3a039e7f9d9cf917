/*
 * Drives the tax calculator from its inputs to its results screen: the workbench's tools button
 * starts NormalToolsEntryActivity, its tax entry starts TaxCalculatorActivity, and the calculate
 * button there starts TaxCalculatorResultsActivity. The results helper clicks that button and
 * builds whatever activity it started, and text reads a TextView by id. Cases cover a normal price
 * and area, empty fields, and a lone decimal point.
 */
package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tax calculator, reached from the workbench's tools: a flat's price and area give its fees. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {CommonTestSupport.RealTabHost.class, CommonTestSupport.RealTabSpec.class})
public class TaxCalculatorActivityTest {

    // Takes the activity the click started and builds it, then idles so any work the results
    // screen posts during setup is done before its text is read.
    static TaxCalculatorResultsActivity results(Activity calculator) {
        calculator.findViewById(R.id.normal_tax_calculator_bt).performClick();
        Intent shown = shadowOf(calculator).getNextStartedActivity();
        TaxCalculatorResultsActivity results = Robolectric.buildActivity(TaxCalculatorResultsActivity.class, shown).setup().get();
        ShadowLooper.idleMainLooper();
        return results;
    }

    // The id must belong to a TextView on that activity; another view type fails the cast.
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void priceAndAreaGiveTheFees() throws Exception {
        CommonTestSupport.login("13800000041", "secret41", "30041");
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainInterfaceActivity.class)).setup().get();
        // Goes the whole way from the workbench, so the test also covers the two entries that lead
        // to the calculator.
        main.getSupportFragmentManager().findFragmentByTag("work").getView().findViewById(R.id.normal_tools_bt).performClick();
        Intent tools = shadowOf(main).getNextStartedActivity();
        NormalToolsEntryActivity entry = Robolectric.buildActivity(NormalToolsEntryActivity.class, tools).setup().get();
        entry.findViewById(R.id.normal_tools_tax_fee_calculator_entry).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(TaxCalculatorActivity.class.getName(), next.getComponent().getClassName());

        TaxCalculatorActivity calculator = Robolectric.buildActivity(TaxCalculatorActivity.class, next).setup().get();
        ((EditText) calculator.findViewById(R.id.normal_tax_calculator_price_et)).setText("20000");
        ((EditText) calculator.findViewById(R.id.normal_tax_calculator_square_et)).setText("100");
        TaxCalculatorResultsActivity results = results(calculator);
        // The price comes back as typed, with no decimals added.
        assertEquals("20000", text(results, R.id.normal_tax_calculator_results_price));
        // A price of 20000 times an area of 100 gives 2000000, shown with two decimals.
        assertEquals("2000000.00", text(results, R.id.normal_tax_calculator_total_price_text));
        // 30000.00 is 1.5% of the 2000000.00 total.
        assertEquals("30000.00", text(results, R.id.normal_tax_calculator_deed_tax_text));
        // The total holds the 30000.00 deed tax plus a further 11300.00 of other fees.
        assertEquals("41300.00", text(results, R.id.normal_tax_calculator_total_tax_text));
    }

    @Test
    public void emptyFieldsFallBackToTheDefaults() throws Exception {
        CommonTestSupport.login("13800000042", "secret42", "30042");
        // Started directly, with neither field filled in.
        TaxCalculatorActivity calculator = Robolectric.buildActivity(TaxCalculatorActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TaxCalculatorActivity.class)).setup().get();
        TaxCalculatorResultsActivity results = results(calculator);
        // Empty fields show as a plain "0", not "0.00".
        assertEquals("0", text(results, R.id.normal_tax_calculator_results_price));
        assertEquals("0", text(results, R.id.normal_tax_calculator_results_square));
    }

    @Test
    public void aLoneDecimalPointCountsAsZero() throws Exception {
        CommonTestSupport.login("13800000043", "secret43", "30043");
        TaxCalculatorActivity calculator = Robolectric.buildActivity(TaxCalculatorActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TaxCalculatorActivity.class)).setup().get();
        ((EditText) calculator.findViewById(R.id.normal_tax_calculator_price_et)).setText(".");
        ((EditText) calculator.findViewById(R.id.normal_tax_calculator_square_et)).setText("100");
        TaxCalculatorResultsActivity results = results(calculator);
        // A lone "." is shown as "0" rather than breaking the calculation, while the valid area
        // still passes through as "100".
        assertEquals("0", text(results, R.id.normal_tax_calculator_results_price));
        assertEquals("100", text(results, R.id.normal_tax_calculator_results_square));
    }
}
