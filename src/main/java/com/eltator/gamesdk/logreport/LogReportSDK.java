/*
 * Concrete, package-private report SDK inheriting all behaviour from AbstractReportSDK unchanged.
 */
package com.eltator.gamesdk.logreport;

import com.eltator.gamesdk.logreport.impl.AbstractReportSDK;

class LogReportSDK extends AbstractReportSDK {
}
