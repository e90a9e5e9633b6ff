package org.lorlevio.spaciouslib.utils;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
    /**
     * The items of a page, 0 being the first; a page before the first or past the last is empty.
     */
    public static <T> List<T> getPageItems(List<T> items, int page, int size) {
        if(page < 0 || page * size >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(page * size, Math.min(items.size(), (page + 1) * size)));
    }
}
