/*
 * Default report set: its constructor registers one TWReporter through the inherited addReport.
 */
package com.eltator.logreport;

import com.eltator.logreport.impl.AbstractReportSDK;
import com.eltator.logreport.impl.TWReporter;

class LogReportSDK  extends AbstractReportSDK{


    /**
     *  默认统计
     */
    LogReportSDK(){
        addReport(new TWReporter());
    }
}
