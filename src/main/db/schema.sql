-- Schema of SmartHome.db, the database that ActivityLogin copies from assets on first start and
-- that the gateway sends whole in the database download (30/02/00). Tables and columns are the
-- ones the DAOs read and the gateway pushes (30/03|04|05) write. Rows here are reference data
-- only: DeviceType (Name = the DeviceKind constant name, ID = its code) and the Setting defaults.
-- build_db.py turns this file into src/main/assets/SmartHome.db.
PRAGMA user_version = 1;

CREATE TABLE Device (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    Mac TEXT,
    Vir TEXT,
    EndPoint INTEGER,
    DeviceTypeID INTEGER,
    FloorNO INTEGER,
    RoomID INTEGER,
    Value1 INTEGER,
    Value2 INTEGER,
    Value3 INTEGER,
    Value4 INTEGER,
    Value5 INTEGER,
    Status TEXT,
    IsRegistered INTEGER,
    IsScheduleRunning INTEGER,
    IsLowBattery INTEGER,
    IconPath TEXT
);

CREATE TABLE DeviceType (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    ParentName TEXT,
    [Desc] TEXT
);

CREATE TABLE Room (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    IsDefault INTEGER
);

CREATE TABLE Scene (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    Status TEXT,
    RoomID INTEGER,
    IconPath TEXT,
    IsDefault INTEGER
);

CREATE TABLE SceneDetail (
    ID INTEGER PRIMARY KEY,
    SceneID INTEGER,
    DeviceID INTEGER,
    [Action] TEXT
);

CREATE TABLE SceneSchedule (
    ID INTEGER PRIMARY KEY,
    SceneID INTEGER,
    ScheduleID INTEGER,
    IsScheduleOpen INTEGER
);

CREATE TABLE Schedule (
    ID INTEGER PRIMARY KEY,
    DeviceID INTEGER,
    OpenTime TEXT,
    CloseTime TEXT,
    OpenTimeIsPen INTEGER,
    CloseTimeIsPen INTEGER,
    IsMondayOpen INTEGER,
    IsTuesdayOpen INTEGER,
    IsWednesdayOpen INTEGER,
    IsThursdayOpen INTEGER,
    IsFridayOpen INTEGER,
    IsSaturdayOpen INTEGER,
    IsSundayOpen INTEGER,
    IsScheduleOpen INTEGER,
    IsSceneScheduleOpen INTEGER
);

CREATE TABLE Favorite (
    ID INTEGER PRIMARY KEY,
    ContentID INTEGER,
    ContentType TEXT,
    Sequence INTEGER
);

CREATE TABLE LEDTheme (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    IsSolidColor INTEGER,
    SolidColor TEXT,
    EffectType TEXT,
    EffectTime TEXT,
    IsDefault INTEGER
);

CREATE TABLE LEDDetail (
    ID INTEGER PRIMARY KEY,
    DeviceID INTEGER,
    ThemeID INTEGER,
    OpenDelay REAL,
    CloseDelay REAL
);

CREATE TABLE ThemeSolidColor (
    ID INTEGER PRIMARY KEY,
    Color TEXT,
    IsLike INTEGER
);

CREATE TABLE Appliances (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    Type TEXT,
    IRPartnerID INTEGER
);

CREATE TABLE IRCmd (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    AppliancesID INTEGER,
    ActionID INTEGER
);

CREATE TABLE IPCameraDetail (
    ID INTEGER PRIMARY KEY,
    DeviceID INTEGER,
    Host TEXT,
    Port INTEGER,
    UserName TEXT,
    Password TEXT,
    Chanel INTEGER,
    UID TEXT
);

CREATE TABLE SecurityLinkage (
    ID INTEGER PRIMARY KEY,
    DeviceID INTEGER,
    CameraID INTEGER,
    IsAutomaticPowerOff INTEGER,
    IsPet INTEGER,
    IsRecord INTEGER,
    IsRing INTEGER,
    IsSMS INTEGER
);

CREATE TABLE SensorLinkage (
    ID INTEGER PRIMARY KEY,
    DeviceID INTEGER,
    LinkageDeviceID INTEGER
);

CREATE TABLE Setting (
    HostName TEXT,
    PlatValue TEXT
);

CREATE TABLE User (
    ID INTEGER PRIMARY KEY,
    Name TEXT,
    Password TEXT,
    Phone1 TEXT,
    Phone2 TEXT,
    EMail TEXT,
    IsAdmin INTEGER,
    IsRemember INTEGER,
    IsPwdReset INTEGER,
    IsFreeze INTEGER
);

CREATE TABLE Log (
    ID INTEGER PRIMARY KEY,
    Time TEXT,
    Content TEXT,
    Module TEXT,
    UserName TEXT,
    Client TEXT,
    Room TEXT,
    Status TEXT
);

-- Device kinds: ID is the DeviceKind code, Name its constant name (DeviceKind.valueOf reads it),
-- ParentName the group constant that DeviceTypeDao.getDeviceTypeIds also matches.
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (0, 'Other', '', '其他设备');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (1000, 'Light', '', '灯光');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (1, 'LightGeneral', 'Light', '普通灯光');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (11, 'LightDimmable', 'Light', '调光灯');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (34, 'LED', 'Light', 'LED灯');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (2, 'Curtain', '', '窗帘');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (7, 'Switch', '', '开关');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (8, 'IRPartner', '', '红外转发器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (10, 'Scene', '', '情景');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (2000, 'Security', '', '安防');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (3, 'SecurityInfrared', 'Security', '人体红外探测器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (4, 'SecuritySmoke', 'Security', '烟感探测器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (5, 'SecurityDoor', 'Security', '门磁');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (6, 'SecurityGas', 'Security', '燃气探测器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (25, 'SecurityOneKeyAlarm', 'Security', '一键报警');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (3000, 'Sensor', '', '传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (12, 'SensorWSD', 'Sensor', '温湿度传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (13, 'SensorKQZL', 'Sensor', '空气质量传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (14, 'SensorJQ', 'Sensor', '甲醛传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (15, 'SensorEYHT', 'Sensor', '二氧化碳传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (16, 'SensorGZ', 'Sensor', '光照传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (35, 'SensorWD', 'Sensor', '温度计');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (36, 'SensorSD', 'Sensor', '湿度计');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (26, 'KT_DaJin', '', '空调控制器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (27, 'WindRain', '', '风雨传感器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (28, 'AlarmDevice', '', '报警器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (29, 'GSMAlarm', '', 'GSM报警器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (30, 'RS232Router', '', 'RS232转发器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (31, 'TempController', '', '温控器');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (32, 'SingleDoubleControl', '', '单双控开关');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (33, 'Outlet', '', '插座');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (37, 'IPCamera', '', '网络摄像头');
INSERT INTO DeviceType (ID, Name, ParentName, [Desc]) VALUES (38, 'Dvr', '', '硬盘录像机');

-- The remote platform that ClientBllCore connects to on a mobile network, with the same values as its
-- built-in fallback. A run points them at its own platform by updating these rows.
INSERT INTO Setting (HostName, PlatValue) VALUES ('IPheartbeat', '203.0.113.10');
INSERT INTO Setting (HostName, PlatValue) VALUES ('Portheartbeat', '9000');
