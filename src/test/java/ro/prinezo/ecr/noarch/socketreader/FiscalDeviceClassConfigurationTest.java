/*
 * Reads a fiscal device configuration from JSON through AmountFormatter.fromJson. It checks that a
 * configured line template replaces its default while the other keys keep theirs, and that a VAT
 * rewrite rule matches by rate and product name.
 */
package ro.prinezo.ecr.noarch.socketreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import ro.prinezo.drivers.datecs.gen3.noarch.upperObject.Payment;
import unnamed.AmountFormatter;
import unnamed.LineFormatKey;

/** A fiscal device's JSON configuration: its FPrint line templates over the defaults, its VAT rewrite rules. */
class FiscalDeviceClassConfigurationTest {

    @Test
    void configuredTemplatesOverTheDefaultsAndVatRules() {
        FiscalDeviceClassConfiguration config = (FiscalDeviceClassConfiguration) AmountFormatter.fromJson("{\"lineFormats\":"
                + " {\"xReport\": \"X,#{ecrlogicalnr},1;\"}, \"vatRewriteRules\": [{\"inVATText\": \"19\", \"outVATCode\": \"B\","
                + " \"productNamePattern\": \"^bere.*\"}]}", FiscalDeviceClassConfiguration.class);

        // Only xReport is given in the JSON, yet the map holds 12 entries, so defaults fill every
        // other key, zReport among them.
        assertEquals("X,#{ecrlogicalnr},1;", config.getLineFormats().get(LineFormatKey.xReport));
        assertEquals("Z,#{ecrlogicalnr},______,_,__;", config.getLineFormats().get(LineFormatKey.zReport));
        assertEquals(12, config.getLineFormats().size());

        ProductAndPercentToVATCodeMapperBean rule = config.getVatRewriteRules().get(0);
        // The pattern "^bere.*" matches a name that starts with "Bere", so the match ignores case.
        // The rate is accepted both as a number and as text.
        assertTrue(rule.matches(19, "Bere Ursus"));
        assertFalse(rule.matches(9, "Bere Ursus"));
        assertFalse(rule.matches("19", "Apa plata"));
        assertEquals("B", rule.getOutVATCode());

        // A payment built with a null mode reports "Cash".
        assertEquals("Cash", new Payment("", "", null, 10.0).getPayMode());
    }
}
