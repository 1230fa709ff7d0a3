/*
 * Checks the health monitor module end to end inside Robolectric. Each test gets the module as a
 * script would, through PluginHost, and hooks in an Events callback that records every event the
 * module sends. The tests play the device by writing the SDK manager singleton's public state and
 * by calling the listeners the module registered there. They then compare the recorded event types
 * and data payloads. Most tests call bound first, so the listeners are registered and the start
 * event is out of the way.
 */
package com.velrotor.linktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.constant.DeviceInfo;
import com.linktop.whealthService.OnBLEService;
import com.velrotor.linktop.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LinkTopHealthMoniterTest {

    /**
     * The SDK manager is one shared instance. State a test writes here is what the module reads,
     * and the listeners the module registers are found here.
     */
    private final MonitorDataTransmissionManager device = MonitorDataTransmissionManager.getInstance();

    /**
     * The module's manager singleton; the service test expects it to be the object registered as
     * every result listener.
     */
    private final LinkTopHealthMoniterManager manager = LinkTopHealthMoniterManager.getInstance();

    /**
     * Each recorded event is a JSONObject with a type and a data entry, read back through types()
     * and data(index).
     */
    private final PluginHost.Events events = new PluginHost.Events();

    private LinkTopHealthMoniterModule module;

    @Before
    public void setUp() throws Exception {
        // The found-device list lives on the singleton, so it is emptied first. Otherwise devices
        // left by an earlier test would come before this test's own and shift the indexes that
        // getDeviceList is read at.
        device.deviceList.clear();
        // Starts the plug-in hook and creates the module in a fresh Activity, the way a script's
        // request by this name does.
        module = PluginHost.module("LinkTop-HealthMoniter");
        module.setEventCallback(events);
    }

    /** The service is started, and the events it gave are forgotten. */
    private void bound() {
        module.startHealthMonitorService();
        // Starting the service sends onServiceStart. Clearing the record after it lets each test
        // index its own events from 0.
        events.got.clear();
    }

    /**
     * Starts a measurement, expects the SDK to be measuring the given wareType, ends it and
     * expects nothing to be measuring. The manager's stopMeasure clears only a matching wareType,
     * so the last check also fails if the end call stops a different wareType than the start call
     * began.
     */
    private void assertMeasures(int wareType, Runnable start, Runnable end) {
        start.run();
        assertEquals(Integer.valueOf(wareType), device.measuringWareType);
        end.run();
        assertFalse(device.isMeasuring());
    }

    @Test
    public void serviceRegistersTheResultListenersAndStopsWithTheActivity() {
        module.startHealthMonitorService();
        // The module is expected to bind with the service type "HealthMonitor".
        assertEquals("HealthMonitor", device.serviceType);
        for (Object listener : new Object[]{device.bleConnectListener, device.batteryListener, device.devIdAndKeyListener,
                device.deviceVersionListener, device.btResultListener, device.spO2ResultListener,
                device.bpResultListener, device.ecgResultListener}) {
            // All eight listener fields must hold the manager itself, not a copy or wrapper, so
            // device calls on any of them reach the module's callback.
            assertSame(manager, listener);
        }
        module.stopHealthMonitorService();
        module.startHealthMonitorService();
        // Stop, start, then activity destroy must give four events, so destroying the activity has
        // to stop a running service.
        module.onActivityDestroy();
        assertEquals(List.of("onServiceStart", "onServiceStop", "onServiceStart", "onServiceStop"), events.types());
        // Stays false only if every event went through invokeAndKeepAlive, which keeps the
        // script's callback usable for later events.
        assertFalse(events.dropped);
    }

    @Test
    public void scansAndListsFoundDevices() {
        module.startScaning();
        assertTrue(device.isScanning());
        module.stopScaning();
        assertFalse(device.isScanning());
        PluginHost.found("AA:BB:CC:DD:EE:01", "HC-03", -60);
        // An entry with no Bluetooth device; its map is expected to hold only rssi.
        device.deviceList.add(new OnBLEService.DeviceSort(null, -75));
        // Index 0 is the device found first; its name and address come from the Bluetooth device,
        // its rssi from the list entry.
        assertEquals(Map.of("name", "HC-03", "address", "AA:BB:CC:DD:EE:01", "rssi", -60), module.getDeviceList().get(0));
        assertEquals(Map.of("rssi", -75), module.getDeviceList().get(1));
    }

    @Test
    public void connectsToListedDevicesAndMapsBluetoothEvents() {
        bound();
        // An entry with no device is placed first, so connecting by address has to get past it.
        device.deviceList.add(new OnBLEService.DeviceSort(null, -75));
        PluginHost.found("AA:BB:CC:DD:EE:01", "HC-03", -60);
        // Disconnecting while nothing is connected must not fail.
        module.disConnectBle();
        // Address 09 was never found, so connecting to it leaves the module disconnected.
        module.connectToBle("AA:BB:CC:DD:EE:09");
        assertFalse(module.isConnected());
        module.connectToBle("AA:BB:CC:DD:EE:01");
        assertTrue(module.isConnected());
        // Connecting to a listed address hands the SDK that found Bluetooth device.
        assertEquals("AA:BB:CC:DD:EE:01", device.connectedDevice.getAddress());
        module.disConnectBle();
        assertFalse(module.isConnected());

        // Raw BLE states: 103 gives onConnected, 101 onDisConnect and 104 onReady. 102 has no
        // event of its own and comes out as onBleState with the state as data, checked at index 3.
        device.bleConnectListener.onBleState(103);
        device.bleConnectListener.onBleState(101);
        device.bleConnectListener.onBleState(104);
        device.bleConnectListener.onBleState(102);
        device.bleConnectListener.onBLENoSupported();
        device.bleConnectListener.onOpenBLE();
        device.bleConnectListener.onUpdateDialogBleList();
        assertEquals(List.of("onConnected", "onDisConnect", "onReady", "onBleState", "onBLENoSupported", "onOpenBLE",
                "onUpdateDialogBleList"), events.types());
        assertEquals(102, events.data(3));
    }

    @Test
    public void batteryValueAndEvents() {
        bound();
        device.batteryValue = 76;
        // getBatteryValue is expected to return whatever level the SDK holds when it is called.
        assertEquals(76, module.getBatteryValue());
        device.batteryListener.onBatteryCharging();
        device.batteryListener.onBatteryQuery(77);
        device.batteryListener.onBatteryFull();
        assertEquals(List.of("onBatteryCharging", "onBatteryQuery", "onBatteryFull"), events.types());
        // Only onBatteryQuery carries data: the queried level, 77, at index 1.
        assertEquals(77, events.data(1));
    }

    @Test
    public void deviceInfoAndVersion() {
        bound();
        // The DeviceInfo is expected to reach the script as a map of its id and key.
        device.devIdAndKeyListener.onDeviceInfo(new DeviceInfo("ID-1", "KEY-1"));
        device.devIdAndKeyListener.onReadDeviceInfoFailed();
        // The version event carries the wareType and the version string together in one map.
        device.deviceVersionListener.onDeviceVersion(2, "1.0.3");
        assertEquals(List.of("onDeviceInfo", "onReadDeviceInfoFailed", "onDeviceVersion"), events.types());
        assertEquals(Map.of("deviceId", "ID-1", "deviceKey", "KEY-1"), events.data(0));
        assertEquals(Map.of("wareType", 2, "version", "1.0.3"), events.data(2));
    }

    @Test
    public void thermometerTest() {
        bound();
        // The thermometer measurement uses wareType 2; its result, 36.8, reaches the script as
        // onThermometerData with the temperature as data.
        assertMeasures(2, module::startThermometerTest, module::endThermometerTest);
        device.btResultListener.onBtResult(36.8);
        assertEquals(List.of("onThermometerData"), events.types());
        assertEquals(36.8, events.data(0));
    }

    @Test
    public void oximetryTest() {
        bound();
        // Oximetry measures wareType 4.
        assertMeasures(4, module::startOximetryTest, module::endOximetryTest);
        device.spO2ResultListener.onSpO2Result(98, 72);
        device.spO2ResultListener.onSpO2Wave(5);
        device.spO2ResultListener.onSpO2End();
        device.spO2ResultListener.onFingerDetection(1);
        assertEquals(List.of("onOximetryData", "onOximetryWave", "onOximetryEnd", "onFingerDetection"), events.types());
        // The result is split into spo2 and heartRate; the wave sample and the finger-detection
        // value are passed through as they are.
        assertEquals(Map.of("spo2", 98, "heartRate", 72), events.data(0));
        assertEquals(5, events.data(1));
        assertEquals(1, events.data(3));
    }

    @Test
    public void bloodPressureTest() {
        bound();
        // Blood pressure measures wareType 1, and its three result values are named in one map.
        assertMeasures(1, module::startBloodPressure, module::endBloodPressure);
        device.bpResultListener.onBpResult(120, 80, 70);
        device.bpResultListener.onBpResultError();
        device.bpResultListener.onLeakError(3);
        assertEquals(List.of("onBloodPressureData", "onBpResultError", "onLeakError"), events.types());
        assertEquals(Map.of("systolicPressure", 120, "diastolicPressure", 80, "heartRate", 70), events.data(0));
        assertEquals(3, events.data(2));
    }

    @Test
    public void ecgHandsOverTheProfileAndMapsItsValues() {
        bound();
        device.ecgModuleExist = true;
        assertTrue(module.isEcgModuleExist());
        device.userProfile = null;
        // Ending ECG before any start, and starting it with no profile, must not fail.
        module.endECG();
        module.startECG(null);
        // A null profile starts no measurement and leaves the SDK's profile unset.
        assertFalse(device.isMeasuring());
        assertNull(device.userProfile);

        // The profile arrives as the script's JSON.
        JSONObject profile = JSONObject.parseObject(
                "{\"name\": \"Li\", \"gender\": 1, \"birthday\": \"1980-05-01\", \"height\": 170, \"weight\": 65}");
        assertMeasures(5, () -> module.startECG(profile), module::endECG);
        // startECG is expected to turn the JSON into a UserProfile and hand it to the SDK while
        // measuring wareType 5; each field must come through unchanged.
        UserProfile user = device.userProfile;
        assertEquals(List.of("Li", 1, "1980-05-01", 170, 65),
                List.of(user.getName(), user.getGender(), user.getBirthday(), user.getHeight(), user.getWeight()));

        // Each of these ECG value keys has its own event, in the same order as the list below, and
        // the value, 60, is passed on as data.
        int[] keys = {1048576, 262144, 65536, 4194304, 262145, 524288, 131072, 524289, 4194305};
        for (int key : keys) device.ecgResultListener.onECGValues(key, 60);
        assertEquals(List.of("onECGDataHRV", "onECGDataMood", "onECGDataHeartRate", "onECGDataBreathRate",
                "onECGDataR2RInterval", "onECGDataHeartAge", "onECGDataStress", "onECGDataHeartBeat",
                "onECGDataRobustHR"), events.types());
        assertEquals(60, events.data(0));
        // Cleared so the events that follow are indexed from 0.
        events.got.clear();
        // Key 7 has no event of its own, so it is expected as onECGValues carrying both key and
        // value.
        device.ecgResultListener.onECGValues(7, 9);
        device.ecgResultListener.onDrawWave(12);
        device.ecgResultListener.onSignalQuality(2);
        device.ecgResultListener.onFingerDetection(true);
        assertEquals(List.of("onECGValues", "onECGDataSmoothedWave", "onSignalQuality", "onECGDataFingerTouch"),
                events.types());
        assertEquals(Map.of("key", 7, "value", 9), events.data(0));
        assertEquals(List.of(12, 2, true), List.of(events.data(1), events.data(2), events.data(3)));
    }

    @Test
    public void testPaperCatalogueAndMeasurements() {
        bound();
        // Manufacturers come in catalogue order. getAllCode takes the wareType first and the
        // manufacturer second, and gives only that pair's codes, e.g. A301 and A302 for Alpha with
        // wareType 3.
        assertArrayEquals(new String[]{"Alpha", "Beta"}, module.getAllManufacturer());
        assertArrayEquals(new String[]{"A301", "A302"}, module.getAllCode(3, "Alpha"));
        assertArrayEquals(new String[]{"B901"}, module.getAllCode(9, "Beta"));
        device.testPaperModuleExist = true;
        assertTrue(module.isTestPaperModuleExist());

        // Expected to register the manager as the test-paper listener for wareType 3 and to hand
        // the SDK a paper built from the manufacturer and code.
        module.setTestPaper(3, "Alpha", "A302");
        assertSame(manager, device.testPaperResultListeners.get(3));
        assertEquals("A302", device.testPapers.get(3).code);
        assertEquals("Alpha", device.testPapers.get(3).manufacturer);
        device.testPaperResultListeners.get(3).onTestPaperEvent(1, "inserted");
        device.testPaperResultListeners.get(3).onTestPaperException(4);
        assertEquals(List.of("onTestPaperEvent", "onTestPaperException"), events.types());
        // A test-paper event carries its id and object together; an exception carries only its
        // code.
        assertEquals(Map.of("eventId", 1, "obj", "inserted"), events.data(0));
        assertEquals(4, events.data(1));

        // Blood sugar, cholesterol and uric acid measure wareTypes 3, 9 and 8.
        assertMeasures(3, module::startBloodSugar, module::endBloodSugar);
        assertMeasures(9, module::startChol, module::endChol);
        assertMeasures(8, module::startUa, module::endUa);
    }
}
