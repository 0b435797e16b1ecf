package qca402xplugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One platform of a platform configurations file (scripts/platform_configurations_*.xml): its
 * display name, its description and its tunable inputs, one for each board or flash variant.
 */
public class QCA402xPlatformConfiguration {

	/**
	 * The board variants (QCA402x) and flash variants (QCA401x) that a platform offers.
	 */
	public enum FlashBits {
		CARRIER("CARRIER"),
		DUT("DUT"),
		CDB("CDB"),
		ONE_BIT_FLASH("1 BIT FLASH"),
		FOUR_BIT_FLASH("4 BIT FLASH");

		private final String propStringValue;

		FlashBits(String propStringValue) {
			this.propStringValue = propStringValue;
		}

		/**
		 * Returns the text that the wizard pages show and the project classes compare.
		 */
		public String getPropStringValue() {
			return propStringValue;
		}

		/**
		 * Returns the constant whose text this is.
		 *
		 * @throws IllegalArgumentException when no constant has that text
		 */
		public static FlashBits fromString(String text) {
			for (FlashBits flashBits : values()) {
				if (flashBits.propStringValue.equals(text)) {
					return flashBits;
				}
			}
			throw new IllegalArgumentException("Unknown flash bits: " + text);
		}
	}

	private final String displayName;
	private final String description;
	private final Map<FlashBits, String> tunableInputs = new LinkedHashMap<FlashBits, String>();

	private QCA402xPlatformConfiguration(String displayName, String description) {
		this.displayName = displayName;
		this.description = description;
	}

	/**
	 * Reads one configuration for each platform element of the XML file at that URL, e.g.
	 * "platform:/plugin/qca402xplugin/scripts/platform_configurations_qca4020.xml".
	 */
	public static List<QCA402xPlatformConfiguration> parseConfigurationsFromXML(String url) throws IOException, ParserConfigurationException, SAXException {
		List<QCA402xPlatformConfiguration> configurations = new ArrayList<QCA402xPlatformConfiguration>();
		try (InputStream in = new URL(url).openStream()) {
			NodeList platforms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("platform");
			for (int i = 0; i < platforms.getLength(); i++) {
				Element platform = (Element) platforms.item(i);
				QCA402xPlatformConfiguration configuration = new QCA402xPlatformConfiguration(platform.getAttribute("displayName"), platform.getAttribute("description"));
				NodeList inputs = platform.getElementsByTagName("tunableInput");
				for (int j = 0; j < inputs.getLength(); j++) {
					Element input = (Element) inputs.item(j);
					configuration.tunableInputs.put(FlashBits.fromString(input.getAttribute("flashBits")), input.getTextContent().trim());
				}
				configurations.add(configuration);
			}
		}
		return configurations;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the tunable input of each variant, in the file's order.
	 */
	public Map<FlashBits, String> getTunableInputs() {
		return tunableInputs;
	}
}
