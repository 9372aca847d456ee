// Stand-in for the platform's report content: a head and rows of text.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

public class ReportCotentTemplate {
    private final List<String> head = new ArrayList<>();
    private final List<List<String>> rows = new ArrayList<>();

    public List<String> getHead() {
        return head;
    }

    public List<List<String>> getRows() {
        return rows;
    }
}
