/*
 * Starts the example UI in an embedded Jetty server on a free local port, opens it in headless
 * Chromium and after each step compares what a field shows with what its label reports from the
 * server. Fields and labels are matched by index in page order, so index 0 is the phone field and
 * index 1 the code field. Network replies are then delayed to check that late replies do not undo
 * newer keys.
 */
package com.caltavan.vaadin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.chromium.ChromiumNetworkConditions;

/**
 * Types into the example UI in headless Chromium
 */
public class MaskedFieldBrowserTest {

	private Server server = new Server();
	private ChromeDriver driver;
	private List<WebElement> fields;
	private List<WebElement> labels;

	/**
	 * The driver is null if the test failed before Chromium started.
	 */
	@After
	public void stop() throws Exception {
		if (driver != null)
			driver.quit();
		server.stop();
	}

	@Test
	public void typingInTheExample() throws Exception {
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(DemoUI.Servlet.class, "/*");
		server.setHandler(context);
		server.start();

		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu",
				"--disable-background-networking", "--disable-component-update",
				"--disable-sync", "--no-first-run");
		driver = new ChromeDriver(new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
		driver.manage().timeouts().implicitlyWait(Duration.ofSeconds(20));
		driver.get("http://127.0.0.1:" + connector.getLocalPort() + "/");
		fields = driver.findElements(By.className("v-maskedfield"));
		labels = driver.findElements(By.className("v-label"));
		WebElement phone = fields.get(0);

		expect(0, "(___) ___-____", "() -");
		phone.sendKeys("55x5123");
		// The x is not a digit and is dropped, so 55x5123 fills six positions.
		expect(0, "(555) 123-____", "(555) 123-");
		phone.sendKeys(Keys.BACK_SPACE);
		expect(0, "(555) 12_-____", "(555) 12-");
		phone.sendKeys(Keys.DELETE);
		expect(0, "(555) 12_-____", "(555) 12-");
		phone.sendKeys("34567");
		// Range 6 to 14 of (555) 123-4567 is 123-4567, the text copied here and pasted below.
		driver.executeScript("arguments[0].setSelectionRange(6, 14)", phone);
		phone.sendKeys(Keys.chord(Keys.CONTROL, "c"));
		// Replies come after newer keys, as on a slow network
		ChromiumNetworkConditions slow = new ChromiumNetworkConditions();
		slow.setLatency(Duration.ofMillis(100));
		driver.setNetworkConditions(slow);
		// Ten backspaces 30 ms apart, quicker than the 100 ms latency, must still end with an
		// empty mask.
		for (int i = 0; i < 10; i++) {
			phone.sendKeys(Keys.BACK_SPACE);
			Thread.sleep(30);
		}
		expect(0, "(___) ___-____", "() -");
		// Pasting "123-4567" after typed characters keeps them once
		phone.sendKeys("555", Keys.chord(Keys.CONTROL, "v"));
		expect(0, "(555) 123-4567", "(555) 123-4567");
		expect(1, "AB-12__", "AB-12__");
	}

	private void expect(int index, String shown, String value) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, until both texts match, then asserts each so a
		// failure shows which one differs.
		for (int i = 0; i < 50 && !(shown + value).equals(
				fields.get(index).getAttribute("value") + labels.get(index).getText()); i++)
			Thread.sleep(100);
		assertEquals(shown, fields.get(index).getAttribute("value"));
		assertEquals(value, labels.get(index).getText());
	}
}
