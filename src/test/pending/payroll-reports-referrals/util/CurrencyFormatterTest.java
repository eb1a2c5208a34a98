package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * DRAFT (not run yet: util.CurrencyFormatter names BaseActivity, which is in the big cycle).
 * Money as the payroll screens show it: the server counts cents, the screens divide by 100.
 */
public class CurrencyFormatterTest {

    @Test
    public void centsFromTheServerShowAsDollarsWithGroupingAndTwoDecimals() {
        assertEquals("$1,234.50", CurrencyFormatter.format(123450 / 100.0));
        assertEquals("$0.07", CurrencyFormatter.formatCurrency(7 / 100.0));
    }
}
