/*
 * Abstract Command2018 subclass that adds no members of its own.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

public abstract class XmlReportInit extends Command2018 {
}
