package air.com.wuba.bangbang.common.proxy;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tax calculator's fees: the deed tax rate steps up with the area. */
@RunWith(RobolectricTestRunner.class)
public class TaxCalculatorResultsProxyTest {

    private TaxCalculatorResultsProxy.TaxFee fees(double price, double area) {
        // A one-element array lets the anonymous handler hand back its result. If no message
        // arrives, the method returns null.
        final TaxCalculatorResultsProxy.TaxFee[] got = new TaxCalculatorResultsProxy.TaxFee[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = (TaxCalculatorResultsProxy.TaxFee) ((ProxyEntity) msg.obj).getData();
            }
        };
        new TaxCalculatorResultsProxy(handler, RuntimeEnvironment.getApplication()).getResults(price, area);
        ShadowLooper.idleMainLooper();
        return got[0];
    }

    @Test
    public void feesOfAMidSizeFlat() {
        TaxCalculatorResultsProxy.TaxFee fee = fees(20000, 100);
        // Worked case: 20000 × 100 m² = 2,000,000. Deed tax 1.5% = 30000, 0.5% = 10000, 0.05% =
        // 1000, other fees 300; total 41300.
        assertEquals(2000000, fee.mTotalPrice, 0.001);
        assertEquals(30000, fee.mDeedTax, 0.001);
        assertEquals(10000, fee.mAssessmentTax, 0.001);
        assertEquals(1000, fee.mValidateTax, 0.001);
        assertEquals(300, fee.mOtherFee, 0.001);
        assertEquals(41300, fee.mTotalTax, 0.001);
    }

    @Test
    public void deedTaxStepsAtNinetyAndOneHundredFortyFourSquareMetres() {
        // 90 m² gives 90000 at 1% = 900, 144 m² gives 144000 at 1.5% = 2160, and 145 m² gives
        // 145000 at 3% = 4350.
        assertEquals(900, fees(1000, 90).mDeedTax, 0.001);
        assertEquals(2160, fees(1000, 144).mDeedTax, 0.001);
        assertEquals(4350, fees(1000, 145).mDeedTax, 0.001);
    }
}
