package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

/** A request (2018 protocol) that the printer export its ANAF XML report for a month or a period. */
public abstract class XmlReportInit extends Command2018 {
}
