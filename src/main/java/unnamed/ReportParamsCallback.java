package unnamed;

import java.util.Map;

public interface ReportParamsCallback
{
    public void accept(Map<CompanyField, String> map);
}
