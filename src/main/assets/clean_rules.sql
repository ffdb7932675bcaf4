-- Rule database of the phone cleaner. FileOpener.init() builds databases/clean_rules.db from it.
-- Every value is stored as DataEncryption.encrypt(plain text) (the "security" library: XOR with a
-- fixed key, then Base64); the comment above each row gives the plain values. Paths are relative to
-- external storage; ******** and the /*. /#. /**. /##. patterns are expanded by JunkFileScanner.
CREATE TABLE useless_apk (file_path TEXT);
CREATE TABLE applist (package_name TEXT, file_type TEXT, file_path TEXT, clean_type TEXT);
CREATE TABLE uninstall_list (package_name TEXT, file_path TEXT, name_zh TEXT, name_en TEXT);
-- Download/*.apk
INSERT INTO useless_apk VALUES ('NxoHCx4MDQFOREsTXRk=
');
-- tencent/QQfile_recv/*.apk
INSERT INTO useless_apk VALUES ('BxAeBhcNGEowPwMbQRcqHgAQBVpaSxMTBw==
');
-- tencent/MicroMsg/Download/*.apk
INSERT INTO useless_apk VALUES ('BxAeBhcNGEosBwYAQj8GC0o3HAIeCR0CCEpLQAQCRg==
');
-- UCDownloads/*.apk
INSERT INTO useless_apk VALUES ('JjY0CgUNAAoAChZdB1wUHA4=
');
-- com.tencent.mm | 0 | tencent/MicroMsg/crash | 1
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'Qw==
', 'BxAeBhcNGEosBwYAQj8GC0oQARQDDQ==
', 'Qg==
');
-- com.tencent.mm | 0 | tencent/MicroMsg/CheckResUpdate | 1
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'Qw==
', 'BxAeBhcNGEosBwYAQj8GC0owGxATDiAGHzARCgQGSA==
', 'Qg==
');
-- com.tencent.mobileqq | 0 | tencent/MobileQQ/log | 1
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB0XBQkWAgQ=
', 'Qw==
', 'BxAeBhcNGEosAQcbQRckPUofHBI=
', 'Qg==
');
-- com.android.browser | 0 | Android/data/com.android.browser/files/*.tmp | 1
INSERT INTO applist VALUES ('EBodSxMNCBcOBwFcTwAaGxYWAQ==
', 'Qw==
', 'MhsUFx0KCEoFDxETAhEaAUsSHRECChsHQgcTARIBSABaCgwfFgZfT1wXARU=
', 'Qg==
');
-- com.tencent.mm | 1 | tencent/MicroMsg/WeiXin | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'Qg==
', 'BxAeBhcNGEosBwYAQj8GC0okFhwoDBw=
', 'Qw==
');
-- com.tencent.mm | 3 | tencent/MicroMsg/********/video | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'QA==
', 'BxAeBhcNGEosBwYAQj8GC0pZWV9aT1hJRkoXBwEXQg==
', 'Qw==
');
-- com.tencent.mm | 2 | tencent/MicroMsg/********/voice2 | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'QQ==
', 'BxAeBhcNGEosBwYAQj8GC0pZWV9aT1hJRkoXAQwRSEA=
', 'Qw==
');
-- com.tencent.mm | 4 | tencent/MicroMsg/Download | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB8=
', 'Rw==
', 'BxAeBhcNGEosBwYAQj8GC0o3HAIeCR0CCA==
', 'Qw==
');
-- com.tencent.mobileqq | 1 | tencent/QQ_Images | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB0XBQkWAgQ=
', 'Qg==
', 'BxAeBhcNGEowPzo7QBMSCRY=
', 'Qw==
');
-- com.tencent.mobileqq | 3 | tencent/MobileQQ/shortvideo | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB0XBQkWAgQ=
', 'QA==
', 'BxAeBhcNGEosAQcbQRckPUoAGxoCEQQKCAAO
', 'Qw==
');
-- com.tencent.mobileqq | 4 | tencent/QQfile_recv | 0
INSERT INTO applist VALUES ('EBodSwYGAgYEABFcQB0XBQkWAgQ=
', 'Rw==
', 'BxAeBhcNGEowPwMbQRcqHgAQBQ==
', 'Qw==
');
-- com.sina.weibo | sina/weibo | 微博 | Weibo
INSERT INTO uninstall_list VALUES ('EBodSwEKAgRPGQAbTx0=
', 'ABweBF0UCQwDAQ==
', 'lsvegP/5
', 'JBAZBx0=
');
-- com.baidu.BaiduMap | BaiduMap | 百度地图 | Baidu Maps
INSERT INTO uninstall_list VALUES ('EBodSxACBQEUQCcTRBYAIQQD
', 'MRQZAQcuDRU=
', 'lOzOgMjFifnRi/7M
', 'MRQZAQdDIQQRHQ==
');
-- com.UCMobile | UCDownloads/cache | UC浏览器 | UC Browser
INSERT INTO uninstall_list VALUES ('EBodSycgIQoDBwkX
', 'JjY0CgUNAAoAChZdThMWBAA=
', 'JjaW0P2Ly+2E980=
', 'JjZQJwAMGxYEHA==
');
