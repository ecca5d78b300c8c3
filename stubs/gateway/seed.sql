-- Seed rows of the gateway stand-in: what a real gateway would hold for one home. Applied after
-- src/main/db/schema.sql to the stand-in's own database. Passwords are stored as the app hashes
-- them (MD5 in dash-grouped hex): admin / admin888, user / user888.
CREATE TABLE AlarmLog (
    ID INTEGER PRIMARY KEY,
    Time TEXT,
    DeviceID INTEGER,
    AlarmType INTEGER
);

INSERT INTO User (ID, Name, Password, Phone1, Phone2, EMail, IsAdmin, IsRemember, IsPwdReset, IsFreeze) VALUES
    (1, 'admin', '7F-EF-61-71-46-9E-80-D3-2C-05-59-F8-8B-37-72-45', '13800000001', '', 'admin@mail.example', 1, 0, 0, 0),
    (2, 'user', 'EB-99-71-7F-A0-77-28-F3-54-99-63-5B-9E-EA-18-8B', '13800000002', '', 'user@mail.example', 0, 0, 0, 0);

INSERT INTO Room (ID, Name, IsDefault) VALUES (1, '客厅', 1), (2, '卧室', 0);

INSERT INTO Device (ID, Name, Mac, Vir, EndPoint, DeviceTypeID, FloorNO, RoomID, Value1, Value2, Value3, Value4, Value5,
                    Status, IsRegistered, IsScheduleRunning, IsLowBattery, IconPath) VALUES
    (1, '吊灯', '00124B0001000001', '', 1, 1, 1, 1, 0, 0, 0, 0, 0, 'Close', 1, 0, 0, ''),
    (2, '彩灯', '00124B0001000002', '', 1, 34, 1, 1, 0, 255, 128, 0, 0, 'Close', 1, 0, 0, 'led.png'),
    (3, '插座', '00124B0001000003', '', 1, 33, 1, 1, 0, 0, 0, 0, 0, 'Close', 1, 0, 0, ''),
    (4, '窗帘', '00124B0001000004', '', 1, 2, 1, 2, 0, 0, 0, 0, 0, 'Close', 1, 0, 0, ''),
    (5, '红外探测', '00124B0001000005', '', 1, 3, 1, 1, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (6, '门磁', '00124B0001000006', '', 1, 5, 1, 1, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (7, '烟感', '00124B0001000007', '', 1, 4, 1, 2, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (8, '燃气', '00124B0001000008', '', 1, 6, 1, 2, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (9, '温度', '00124B0001000009', '', 1, 35, 1, 1, 24, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (10, '湿度', '00124B0001000009', '', 2, 36, 1, 1, 45, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (11, '红外转发', '00124B0001000011', '', 1, 8, 1, 1, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, ''),
    (12, '摄像头', '00124B0001000012', '', 1, 37, 1, 1, 0, 0, 0, 0, 0, 'Open', 1, 0, 0, '');

INSERT INTO Appliances (ID, Name, Type, IRPartnerID) VALUES (1, '电视', 'TV', 11), (2, '空调', 'AirConditioning', 11);
INSERT INTO IRCmd (ID, Name, AppliancesID, ActionID) VALUES (1, '开关', 1, 1), (2, '制冷', 2, 1);
INSERT INTO IPCameraDetail (ID, DeviceID, Host, Port, UserName, Password, Chanel, UID) VALUES
    (1, 12, '127.0.0.1', 80, 'admin', 'admin', 1, 'CAMERA0000000001');
INSERT INTO SecurityLinkage (ID, DeviceID, CameraID, IsAutomaticPowerOff, IsPet, IsRecord, IsRing, IsSMS) VALUES
    (1, 5, 0, 0, 0, 0, 1, 0), (2, 6, 0, 0, 0, 0, 0, 0);

INSERT INTO Scene (ID, Name, Status, RoomID, IconPath, IsDefault) VALUES (1, '回家', 'Close', 1, '', 1), (2, '离家', 'Close', 1, '', 1);
INSERT INTO SceneDetail (ID, SceneID, DeviceID, [Action]) VALUES (1, 1, 1, 1), (2, 1, 3, 1), (3, 2, 1, 0), (4, 2, 3, 0);

INSERT INTO LEDTheme (ID, Name, IsSolidColor, SolidColor, EffectType, EffectTime, IsDefault) VALUES
    (1, '暖光', 1, '#FF8800', 'Init', '0:0:0', 1), (2, '跳变', 0, '', 'JumpAndLoop', '0:0:5', 0);
INSERT INTO LEDDetail (ID, DeviceID, ThemeID, OpenDelay, CloseDelay) VALUES (1, 2, 1, 0, 0);
INSERT INTO ThemeSolidColor (ID, Color, IsLike) VALUES (1, '#FF8800', 1), (2, '#0088FF', 0);

INSERT INTO Schedule (ID, DeviceID, OpenTime, CloseTime, OpenTimeIsPen, CloseTimeIsPen, IsMondayOpen, IsTuesdayOpen, IsWednesdayOpen,
                      IsThursdayOpen, IsFridayOpen, IsSaturdayOpen, IsSundayOpen, IsScheduleOpen, IsSceneScheduleOpen) VALUES
    (1, 1, '2026-01-01 18:30:00', '2026-01-01 23:00:00', 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0);
INSERT INTO SceneSchedule (ID, SceneID, ScheduleID, IsScheduleOpen) VALUES (1, 1, 1, 0);

INSERT INTO Favorite (ID, ContentID, ContentType, Sequence) VALUES (1, 1, 'Device', 1), (2, 1, 'Scene', 2);

INSERT INTO Log (ID, Time, Content, Module, UserName, Client, Room, Status) VALUES
    (1, '2026-12-01 08:00:00', '打开吊灯', '灯光', 'user', 'AA-BB-CC-DD-EE-01', '客厅', 'Open'),
    (2, '2026-12-01 22:00:00', '关闭吊灯', '灯光', 'user', 'AA-BB-CC-DD-EE-01', '客厅', 'Close');
INSERT INTO AlarmLog (ID, Time, DeviceID, AlarmType) VALUES (1, '2026-12-01 03:00:00', 6, 1);

UPDATE Setting SET PlatValue = '127.0.0.1' WHERE HostName = 'IPheartbeat';
UPDATE Setting SET PlatValue = '10002' WHERE HostName = 'Portheartbeat';
