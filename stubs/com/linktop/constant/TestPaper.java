/*
 * create accepts any manufacturer and code, whether CATALOGUE lists them or not; only the
 * Manufacturer and Code lists read the catalogue.
 */
package com.linktop.constant;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LinkTop's device SDK: a test paper by manufacturer and code, from a small
 * catalogue of papers for blood sugar (wareType 3), uric acid (8) and cholesterol (9).
 */
public class TestPaper {

    /** manufacturer, wareType, code */
    private static final String[][] CATALOGUE = {
            {"Alpha", "3", "A301"}, {"Alpha", "3", "A302"}, {"Alpha", "8", "A801"},
            {"Beta", "3", "B301"}, {"Beta", "9", "B901"},
    };

    public final String manufacturer;

    public final String code;

    private TestPaper(String manufacturer, String code) {
        this.manufacturer = manufacturer;
        this.code = code;
    }

    public static TestPaper create(String manufacturer, String code) {
        return new TestPaper(manufacturer, code);
    }

    public static class Manufacturer {

        public static String[] values() {
            Set<String> manufacturers = new LinkedHashSet<>();
            for (String[] paper : CATALOGUE) manufacturers.add(paper[0]);
            return manufacturers.toArray(new String[0]);
        }
    }

    public static class Code {

        public static String[] values(String manufacturer, int wareType) {
            List<String> codes = new ArrayList<>();
            for (String[] paper : CATALOGUE) {
                if (paper[0].equals(manufacturer) && paper[1].equals(String.valueOf(wareType))) codes.add(paper[2]);
            }
            return codes.toArray(new String[0]);
        }
    }
}
