/*
 * Checks the thermometer module the same way as the health monitor tests. It is created through
 * PluginHost, its events are recorded by an Events callback, and the tests play the device through
 * the SDK manager singleton's public fields and listeners. The tests cover the service lifecycle,
 * scanning and the found-device list, the temperature scan of one listed device, and the QR code
 * request.
 */
package com.velrotor.linktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.whealthService.OnBLEService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LinkTopThermometerTest {

    private final MonitorDataTransmissionManager device = MonitorDataTransmissionManager.getInstance();

    private final PluginHost.Events events = new PluginHost.Events();

    private LinkTopThermometerModule module;

    @Before
    public void setUp() throws Exception {
        device.deviceList.clear();
        module = PluginHost.module("LinkTop-Thermometer");
        module.setEventCallback(events);
    }

    @Test
    public void serviceStartsAndStopsWithTheActivity() {
        module.startThermometerService();
        // The module is expected to bind with the service type "Thermometer".
        assertEquals("Thermometer", device.serviceType);
        module.stopThermometerService();
        module.startThermometerService();
        module.onActivityDestroy();
        assertEquals(List.of("onServiceStart", "onServiceStop", "onServiceStart", "onServiceStop"), events.types());
        // Every event must come through invokeAndKeepAlive, keeping the script's callback alive.
        assertFalse(events.dropped);
    }

    @Test
    public void scansAndListsFoundDevices() {
        module.startScaning();
        assertTrue(device.isScanning());
        module.stopScaning();
        assertFalse(device.isScanning());
        PluginHost.found("AA:BB:CC:DD:EE:01", "Therm", -60);
        device.deviceList.add(new OnBLEService.DeviceSort(null, -75));
        // This module returns a fastjson JSONArray; its entries compare equal to plain maps.
        JSONArray list = module.getDeviceList();
        assertEquals(Map.of("name", "Therm", "address", "AA:BB:CC:DD:EE:01", "rssi", -60), list.get(0));
        assertEquals(Map.of("rssi", -75), list.get(1));
    }

    @Test
    public void temperatureOfAListedDeviceReachesTheScript() {
        // An entry with no device and a second found device are listed too, so the lookup by
        // address has to skip both and pick 01.
        device.deviceList.add(new OnBLEService.DeviceSort(null, -75));
        PluginHost.found("AA:BB:CC:DD:EE:01", "Therm", -60);
        PluginHost.found("AA:BB:CC:DD:EE:02", "Therm", -70);
        module.startGetTemperature("AA:BB:CC:DD:EE:01", 2000);
        // Starting is expected to hand the SDK the listed device and to set the auto scan period
        // to the given 2000.
        assertEquals("AA:BB:CC:DD:EE:01", device.scanTempDevice.getAddress());
        assertEquals(2000, device.autoScanPeriod);
        device.scanTempListener.onScanTempResult("AA:BB:CC:DD:EE:01", 36.6, 80);
        device.scanTempListener.onNoTemp();
        assertEquals(List.of("onGetTemperature", "onNoTemperature"), events.types());
        // A result reaches the script as one map of temperature and battery; onNoTemp becomes
        // onNoTemperature.
        assertEquals(Map.of("temperature", 36.6, "battery", 80), events.data(0));

        module.stopGetTemperature();
        // Stopping is expected to clear the registered temperature listener.
        assertNull(device.scanTempListener);
        module.startGetTemperature("AA:BB:CC:DD:EE:03", 2000);
        // Address 03 was never found, so no listener is registered for it.
        assertNull(device.scanTempListener);
    }

    @Test
    public void qrCodeReachesTheScript() {
        module.getQRCode("AA:BB:CC:DD:EE:01");
        // getQRCode registers a listener with the SDK; the code string it receives is passed to
        // the script as data.
        device.thermInfoListener.onThermQRCode("QR-0001");
        assertEquals(List.of("onGetQRCode"), events.types());
        assertEquals("QR-0001", events.data(0));
    }
}
