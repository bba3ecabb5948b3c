-- Made-up seed rows of the stand-in server. Passwords are md5 of the plain text ("123456").

INSERT INTO users (user_id, phone, password, user_name, register_type, token_code) VALUES
('u1000000001', '13900000001', 'e10adc3949ba59abbe56e057f20f883e', '陕西考生', '0', 'tok-common-0001'),
('u1000000002', '13900000002', 'e10adc3949ba59abbe56e057f20f883e', '会员考生', '1', 'tok-vip-0002');

INSERT INTO documents (docu_type, content) VALUES
('0', '<h3>使用协议</h3><p>本应用为陕西考生提供高考志愿参考信息，数据仅供参考。</p>'),
('1', '<h3>隐私政策</h3><p>我们只保存登录所需的手机号码和您填写的资料。</p>'),
('2', '<h3>体检结论说明</h3><p>不宜就读的学校类别 s1–s6：1 军事院校，2 公安院校，3 航海院校，4 民航院校，5 体育院校，6 艺术院校。</p><p>不宜就读的专业类别 m1–m5：1 化学类，2 医学类，3 生物类，4 美术类，5 体育类。</p><p>不能录取的专业 rm1–rm9：1 飞行技术，2 航海技术，3 消防工程，4 刑事科学技术，5 侦查学，6 临床医学，7 应用化学，8 表演，9 学前教育。</p>'),
('4', '<h3>优惠申请条件</h3><p>建档立卡家庭、烈士子女等考生可申请优惠，需上传证明照片。</p>');

INSERT INTO xueke_men (men_id, men_name) VALUES
('01', '哲学'), ('02', '经济学'), ('03', '法学'), ('04', '教育学'), ('05', '文学'), ('06', '历史学'), ('07', '理学'),
('08', '工学'), ('09', '农学'), ('10', '医学'), ('11', '军事学'), ('12', '管理学'), ('13', '艺术学');

INSERT INTO zhuanye_types (type_id, men_id, type_name) VALUES
('0101', '01', '哲学类'), ('0201', '02', '经济学类'), ('0202', '02', '财政学类'), ('0203', '02', '金融学类'),
('0301', '03', '法学类'), ('0501', '05', '中国语言文学类'), ('0502', '05', '外国语言文学类'),
('0701', '07', '数学类'), ('0702', '07', '物理学类'), ('0802', '08', '机械类'), ('0807', '08', '电子信息类'),
('0809', '08', '计算机类'), ('0810', '08', '土木类'), ('1001', '10', '基础医学类'), ('1201', '12', '管理科学与工程类');

INSERT INTO zhuanye (zy_id, type_id, zy_name) VALUES
('010101', '0101', '哲学'), ('010102', '0101', '逻辑学'), ('020101', '0201', '经济学'), ('020102', '0201', '经济统计学'),
('030101K', '0301', '法学'), ('070101', '0701', '数学与应用数学'), ('070102', '0701', '信息与计算科学'),
('080201', '0802', '机械工程'), ('080202', '0802', '机械设计制造及其自动化'), ('080701', '0807', '电子信息工程'),
('080703', '0807', '通信工程'), ('080717T', '0807', '人工智能'),
('080901', '0809', '计算机科学与技术'), ('080902', '0809', '软件工程'), ('080903', '0809', '网络工程'),
('080904K', '0809', '信息安全'), ('080905', '0809', '物联网工程'), ('080906', '0809', '数字媒体技术'),
('080907T', '0809', '智能科学与技术'), ('080908T', '0809', '空间信息与数字技术'), ('080909T', '0809', '电子与计算机工程'),
('080910T', '0809', '数据科学与大数据技术'), ('080911TK', '0809', '网络空间安全'), ('080912T', '0809', '新媒体技术'),
('080913T', '0809', '电影制作'), ('080914TK', '0809', '保密技术'), ('080915T', '0809', '服务科学与工程'),
('080916T', '0809', '虚拟现实技术'), ('080917T', '0809', '区块链工程'), ('080918TK', '0809', '密码科学与技术'),
('080919T', '0809', '计算机系统结构'), ('080920T', '0809', '智能计算'), ('080921T', '0809', '软件测试'),
('081001', '0810', '土木工程'), ('100101K', '1001', '基础医学'), ('120101', '1201', '管理科学');

INSERT INTO xueke_report (xueke_id, xueke_name, sc_id, sc_name, result) VALUES
('0101', '哲学', '10697', '西北大学', 'B'), ('0101', '哲学', '10718', '陕西师范大学', 'B+'),
('0202', '应用经济学', '10697', '西北大学', 'B+'), ('0202', '应用经济学', '10698', '西安交通大学', 'A-'),
('0301', '法学', '10726', '西北政法大学', 'B+'), ('0301', '法学', '10698', '西安交通大学', 'B'),
('0401', '教育学', '10718', '陕西师范大学', 'A-'), ('0501', '中国语言文学', '10718', '陕西师范大学', 'A-'),
('0501', '中国语言文学', '10697', '西北大学', 'B+'), ('0602', '中国史', '10697', '西北大学', 'A-'),
('0602', '中国史', '10718', '陕西师范大学', 'B+'), ('0701', '数学', '10698', '西安交通大学', 'A-'),
('0701', '数学', '10699', '西北工业大学', 'B'), ('0701', '数学', '10697', '西北大学', 'B'),
('0702', '物理学', '10698', '西安交通大学', 'B+'), ('0703', '化学', '10697', '西北大学', 'B+'),
('0801', '力学', '10698', '西安交通大学', 'A'), ('0801', '力学', '10699', '西北工业大学', 'A-'),
('0802', '机械工程', '10698', '西安交通大学', 'A+'), ('0802', '机械工程', '10699', '西北工业大学', 'A-'),
('0802', '机械工程', '10701', '西安电子科技大学', 'B'), ('0812', '计算机科学与技术', '10701', '西安电子科技大学', 'A-'),
('0812', '计算机科学与技术', '10698', '西安交通大学', 'A-'), ('0812', '计算机科学与技术', '10699', '西北工业大学', 'B+'),
('1201', '管理科学与工程', '10698', '西安交通大学', 'A+'), ('1201', '管理科学与工程', '10699', '西北工业大学', 'B');

-- 院校. Flags: 985, 211, C9, 一流大学 (and its type), 一流学科, military; category rank.
INSERT INTO college (plan_id, name, is985, is211, is_c9, is_df, df_type, is_dfx, is_jun, pro_type, pro_rank, province, city) VALUES
('1001', '北京大学', 1, 1, 1, 1, 'A类', 0, 0, '0', 1, '北京', '北京'),
('1002', '清华大学', 1, 1, 1, 1, 'A类', 0, 0, '0', 2, '北京', '北京'),
('1003', '复旦大学', 1, 1, 1, 1, 'A类', 0, 0, NULL, NULL, '上海', '上海'),
('1004', '上海交通大学', 1, 1, 1, 1, 'A类', 0, 0, NULL, NULL, '上海', '上海'),
('1005', '浙江大学', 1, 1, 1, 1, 'A类', 0, 0, '0', 3, '浙江', '杭州'),
('1006', '南京大学', 1, 1, 1, 1, 'A类', 0, 0, NULL, NULL, '江苏', '南京'),
('1007', '中国科学技术大学', 1, 1, 1, 1, 'A类', 0, 0, NULL, NULL, '安徽', '合肥'),
('1008', '哈尔滨工业大学', 1, 1, 1, 1, 'A类', 0, 0, '1', 2, '黑龙江', '哈尔滨'),
('1009', '西安交通大学', 1, 1, 1, 1, 'A类', 0, 0, '0', 4, '陕西', '西安'),
('1010', '中国人民大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '北京', '北京'),
('1011', '北京航空航天大学', 1, 1, 0, 1, 'A类', 0, 0, '1', 1, '北京', '北京'),
('1012', '北京理工大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '北京', '北京'),
('1013', '北京师范大学', 1, 1, 0, 1, 'A类', 0, 0, '4', 1, '北京', '北京'),
('1014', '南开大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '天津', '天津'),
('1015', '天津大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '天津', '天津'),
('1016', '大连理工大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '辽宁', '大连'),
('1017', '吉林大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '吉林', '长春'),
('1018', '同济大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '上海', '上海'),
('1019', '华东师范大学', 1, 1, 0, 1, 'A类', 0, 0, '4', 2, '上海', '上海'),
('1020', '武汉大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '湖北', '武汉'),
('1021', '华中科技大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '湖北', '武汉'),
('1022', '中山大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '广东', '广州'),
('1023', '四川大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '四川', '成都'),
('1024', '西北工业大学', 1, 1, 0, 1, 'A类', 0, 0, '1', 3, '陕西', '西安'),
('1025', '中国农业大学', 1, 1, 0, 1, 'A类', 0, 0, NULL, NULL, '北京', '北京'),
('1026', '西北农林科技大学', 1, 1, 0, 1, 'B类', 0, 0, NULL, NULL, '陕西', '杨凌'),
('1027', '国防科技大学', 1, 1, 0, 1, 'A类', 0, 1, NULL, NULL, '湖南', '长沙'),
('1028', '西安电子科技大学', 0, 1, 0, 0, '', 1, 0, '1', 4, '陕西', '西安'),
('1029', '长安大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '陕西', '西安'),
('1030', '陕西师范大学', 0, 1, 0, 0, '', 1, 0, '4', 3, '陕西', '西安'),
('1031', '西北大学', 0, 1, 0, 0, '', 1, 0, '0', 5, '陕西', '西安'),
('1032', '上海财经大学', 0, 1, 0, 0, '', 1, 0, '2', 1, '上海', '上海'),
('1033', '中央财经大学', 0, 1, 0, 0, '', 1, 0, '2', 2, '北京', '北京'),
('1034', '中国政法大学', 0, 1, 0, 0, '', 1, 0, '3', 1, '北京', '北京'),
('1035', '北京交通大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '北京', '北京'),
('1036', '北京邮电大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '北京', '北京'),
('1037', '南京航空航天大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '江苏', '南京'),
('1038', '河海大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '江苏', '南京'),
('1039', '江南大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '江苏', '无锡'),
('1040', '苏州大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '江苏', '苏州'),
('1041', '上海大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '上海', '上海'),
('1042', '东华大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '上海', '上海'),
('1043', '华中师范大学', 0, 1, 0, 0, '', 1, 0, '4', 4, '湖北', '武汉'),
('1044', '郑州大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '河南', '郑州'),
('1045', '西南大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '重庆', '重庆'),
('1046', '暨南大学', 0, 1, 0, 0, '', 1, 0, NULL, NULL, '广东', '广州'),
('1047', '北京协和医学院', 0, 0, 0, 0, '', 1, 0, '5', 1, '北京', '北京'),
('1048', '首都医科大学', 0, 0, 0, 0, '', 1, 0, '5', 2, '北京', '北京'),
('1049', '中国科学院大学', 0, 0, 0, 0, '', 1, 0, NULL, NULL, '北京', '北京'),
('1050', '中国社会科学院大学', 0, 0, 0, 0, '', 0, 0, NULL, NULL, '北京', '北京'),
('1051', '西南政法大学', 0, 0, 0, 0, '', 0, 0, '3', 2, '重庆', '重庆'),
('1052', '西安财经大学', 0, 0, 0, 0, '', 0, 0, '2', 3, '陕西', '西安'),
('1053', '空军工程大学', 0, 0, 0, 0, '', 0, 1, NULL, NULL, '陕西', '西安'),
('1054', '火箭军工程大学', 0, 0, 0, 0, '', 0, 1, NULL, NULL, '陕西', '西安'),
('1055', '武警工程大学', 0, 0, 0, 0, '', 0, 1, NULL, NULL, '陕西', '西安'),
('1056', '陕西工业职业技术学院', 0, 0, 0, 0, '', 0, 0, NULL, NULL, '陕西', '咸阳'),
('1057', '杨凌职业技术学院', 0, 0, 0, 0, '', 0, 0, NULL, NULL, '陕西', '杨凌');

UPDATE college SET school_level = '专科' WHERE plan_id IN ('1056', '1057');
UPDATE college SET school_manager = '中央军委' WHERE is_jun;
UPDATE college SET school_manager = '教育部', school_type = '综合类', school_class = '普通本科', address = '西安市咸宁西路28号',
    zs_phone = '029-82668320', school_ip = 'www.xjtu.edu.cn',
    introduction = '<p>西安交通大学是教育部直属重点大学，位于古都西安。</p>' WHERE plan_id = '1009';

-- The data years, those the 志愿 tab shows: from September the current year and the two before it,
-- otherwise the three years before the current one. Shaanxi admission lines (made-up) of these
-- colleges in each of them, both 文理 types; the made-up colleges of the 志愿 tab add theirs below.
SET @Y0 = CASE WHEN MONTH(CURRENT_DATE) > 8 THEN YEAR(CURRENT_DATE) ELSE YEAR(CURRENT_DATE) - 1 END;
INSERT INTO cast_line (plan_id, cast_year, batch, wl_type, plan_num, real_num, min_score, min_position)
SELECT plan_id, @Y0 - r.X, CASE WHEN school_level = '专科' THEN '高职（专科）' WHEN is211 OR is_dfx OR is_jun THEN '本科一批' ELSE '本科二批' END,
    t.wl_type, 20 + MOD(id, 9), 19 + MOD(id, 9), t.top - id - 4 * r.X, t.step * (id + 4) + 50 * r.X
FROM college, SYSTEM_RANGE(0, 2) r,
    (SELECT '理工类' AS wl_type, 656 AS top, 130 AS step UNION ALL SELECT '文史类', 636, 50) t;

-- 首页: news (more than one page of 10) and the score lines of two years.
INSERT INTO news (id, title, publisher, itime, flag, is_new, content) VALUES
('n001', '陕西省高考成绩查询时间公布', '陕西省教育考试院', '2024-07-01 09:00', '1', 0, '<h3>陕西省高考成绩查询时间公布</h3><p>第1条新闻的正文。</p>'),
('n002', '本科一批录取工作开始', '陕西省教育考试院', '2024-07-02 09:00', '1', 0, '<h3>本科一批录取工作开始</h3><p>第2条新闻的正文。</p>'),
('n003', '高职（专科）批征集志愿说明', '陕西省教育考试院', '2024-07-03 09:00', '1', 0, '<h3>高职（专科）批征集志愿说明</h3><p>第3条新闻的正文。</p>'),
('n004', '志愿填报常见问题解答', '陕西省教育考试院', '2024-07-04 09:00', '1', 0, '<h3>志愿填报常见问题解答</h3><p>第4条新闻的正文。</p>'),
('n005', '考生体检注意事项', '陕西省教育考试院', '2024-07-05 09:00', '1', 0, '<h3>考生体检注意事项</h3><p>第5条新闻的正文。</p>'),
('n006', '高校专项计划报名提醒', '陕西省教育考试院', '2024-07-06 09:00', '1', 0, '<h3>高校专项计划报名提醒</h3><p>第6条新闻的正文。</p>'),
('n007', '艺术类专业统考安排', '陕西省教育考试院', '2024-07-07 09:00', '1', 0, '<h3>艺术类专业统考安排</h3><p>第7条新闻的正文。</p>'),
('n008', '录取通知书查询方式', '陕西省教育考试院', '2024-07-08 09:00', '1', 0, '<h3>录取通知书查询方式</h3><p>第8条新闻的正文。</p>'),
('n009', '本科二批投档情况通报', '陕西省教育考试院', '2024-07-09 09:00', '1', 0, '<h3>本科二批投档情况通报</h3><p>第9条新闻的正文。</p>'),
('n010', '少数民族考生加分政策', '陕西省教育考试院', '2024-07-10 09:00', '1', 0, '<h3>少数民族考生加分政策</h3><p>第10条新闻的正文。</p>'),
('n011', '考生诚信承诺须知', '陕西省教育考试院', '2024-07-11 09:00', '1', 1, '<h3>考生诚信承诺须知</h3><p>第11条新闻的正文。</p>'),
('n012', '高考报名信息确认', '陕西省教育考试院', '2024-07-12 09:00', '1', 1, '<h3>高考报名信息确认</h3><p>第12条新闻的正文。</p>'),
('n013', '征集志愿填报时间公布', '陕西省教育考试院', '2024-07-13 09:00', '1', 1, '<h3>征集志愿填报时间公布</h3><p>第13条新闻的正文。</p>');

INSERT INTO home_score_lines (year_no, batch, batch_order, score_wenshi, score_ligong) VALUES
('2023', '本科一批', 1, '488', '443'),
('2023', '本科二批', 2, '400', '372'),
('2023', '高职（专科）', 3, '150', '150'),
('2024', '本科一批', 1, '493', '448'),
('2024', '本科二批', 2, '405', '377'),
('2024', '高职（专科）', 3, '155', '155');


-- 志愿 tab, in the data years @Y0 and the two before it (see 院校 above).
INSERT INTO zy_notices (title, publisher, content)
SELECT CONCAT('招生宣传第', X, '期：院校招生简章'), CASE MOD(X, 3) WHEN 0 THEN '陕西省教育考试院' WHEN 1 THEN '西安工业学院招生办' ELSE '延河大学招生办' END,
       CONCAT('<h3>招生宣传第', X, '期</h3><p>本期介绍院校的招生计划、专业设置和录取规则。</p>')
FROM SYSTEM_RANGE(1, 25);

INSERT INTO zy_score_lines (year_no, type, batch, batch_order, score)
SELECT @Y0 - r.X, t.type, b.batch, b.batch_order, b.base + t.shift - 4 * r.X
FROM SYSTEM_RANGE(0, 2) r
CROSS JOIN (SELECT '文史类' AS type, 40 AS shift UNION ALL SELECT '理工类', 0) t
CROSS JOIN (SELECT '本科一批' AS batch, 1 AS batch_order, 470 AS base UNION ALL SELECT '本科二批', 2, 390
            UNION ALL SELECT '本科三批', 3, 360 UNION ALL SELECT '高职（专科）', 4, 150) b;

-- Ninety made-up colleges: 1-40 admit in 本科一批, 41-70 in 本科二批, 71-80 in 本科三批, 81-90 in 高职（专科）.
INSERT INTO college (plan_id, name, school_property, school_type, province, city, is985, is211, school_level)
SELECT CAST(5000 + X AS VARCHAR),
       CONCAT(CASE MOD(X, 5) WHEN 0 THEN '秦岭' WHEN 1 THEN '渭水' WHEN 2 THEN '长安' WHEN 3 THEN '黄河' ELSE '汉江' END,
              CASE MOD(X, 4) WHEN 0 THEN '理工大学' WHEN 1 THEN '师范大学' WHEN 2 THEN '财经学院' ELSE '医科大学' END, X, '号'),
       CASE WHEN MOD(X, 7) = 0 THEN '民办' WHEN MOD(X, 11) = 0 THEN '中外合作办学' ELSE '公办' END,
       CASE MOD(X, 4) WHEN 0 THEN '理工类' WHEN 1 THEN '师范类' WHEN 2 THEN '财经类' ELSE '医药类' END,
       CASE WHEN MOD(X, 3) = 0 THEN '陕西' ELSE '甘肃' END,
       CASE WHEN MOD(X, 3) = 0 THEN '西安' ELSE '兰州' END,
       X <= 5, X <= 15, CASE WHEN X > 80 THEN '专科' ELSE '本科' END
FROM SYSTEM_RANGE(1, 90);

INSERT INTO cast_line (cast_year, wl_type, batch, plan_id, plan_num, real_num, min_score, min_position)
SELECT @Y0 - r.X, t.type,
       CASE WHEN c.X <= 40 THEN '本科一批' WHEN c.X <= 70 THEN '本科二批' WHEN c.X <= 80 THEN '本科三批' ELSE '高职（专科）' END,
       CAST(5000 + c.X AS VARCHAR), 20 + MOD(c.X, 9), 19 + MOD(c.X, 9),
       t.base - 3 * c.X - 4 * r.X, c.X * t.step + 50 * r.X
FROM SYSTEM_RANGE(0, 2) r
CROSS JOIN SYSTEM_RANGE(1, 90) c
CROSS JOIN (SELECT '文史类' AS type, 640 AS base, 150 AS step UNION ALL SELECT '理工类', 660, 400) t;

INSERT INTO zy_cases (caseid, casename, uid, itime) VALUES
('seedcase0000000000a1', '冲刺方案', 'u1000000002', '2026-06-26 10:00:00'),
('seedcase0000000000a2', '稳妥方案', 'u1000000002', '2026-06-27 10:00:00');

INSERT INTO zy_case_items (caseid, noid, college_id, college_name, college_property, score, ranking, reference_year) VALUES
('seedcase0000000000a1', 1, '5001', '渭水师范大学1号', '公办', '637', '150', '2025'),
('seedcase0000000000a1', 2, '5002', '长安财经学院2号', '公办', '634', '300', '2025'),
('seedcase0000000000a1', 3, '5003', '黄河医科大学3号', '公办', '631', '450', '2025'),
('seedcase0000000000a2', 1, '5041', '渭水师范大学41号', '公办', '517', '6150', '2025'),
('seedcase0000000000a2', 2, '5042', '长安财经学院42号', '民办', '514', '6300', '2025');


-- 我的 tab. Feedback and reply texts are kept URL-encoded, as the app sends and reads them.
INSERT INTO preferential_apply (id, user_id, student_name, gender, school_name, teacher_name, teacher_phone, apply_time, status, approve_result, approve_time, reason) VALUES
('ap00000001', 'u1000000001', '陕西考生', '男', '西安市第一中学', '王老师', '13800000011', '2024-03-01 09:00:00', '1', '0', '2024-03-05 10:00:00', '证明材料不全'),
('ap00000002', 'u1000000001', '陕西考生', '男', '西安市第一中学', '王老师', '13800000011', '2024-04-01 09:00:00', '1', '1', '2024-04-03 10:00:00', '');

INSERT INTO vip_case (case_id, user_id, case_name, push_time, read_time, is_read) VALUES
('case0001', 'u1000000002', '冲一冲方案', '2024-07-01 10:00:00', '2024-07-01 12:00:00', '1'),
('case0002', 'u1000000002', '稳一稳方案', '2024-07-02 10:00:00', '', '0');

INSERT INTO vip_case_college (case_id, serial, plan_id, college_name, is_obey) VALUES
('case0001', 1, '1001', '西北大学', '1'),
('case0001', 2, '1002', '长安大学', '0'),
('case0002', 1, '1003', '西安电子科技大学', '1'),
('case0002', 2, '1004', '陕西师范大学', '0');

INSERT INTO vip_case_major (case_id, college_plan_id, serial, major_id, major_name) VALUES
('case0001', '1001', 1, '080901', '计算机科学与技术'),
('case0001', '1001', 2, '020101', '经济学'),
('case0001', '1002', 1, '081001', '土木工程'),
('case0002', '1003', 1, '080701', '电子信息工程'),
('case0002', '1003', 2, '080703', '通信工程'),
('case0002', '1004', 1, '040101', '教育学');

INSERT INTO feedback (id, user_id, content, i_time) VALUES
('fb00000001', 'u1000000002', '%E7%AC%AC1%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-01 08:00:00'),
('fb00000002', 'u1000000002', '%E7%AC%AC2%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-02 08:00:00'),
('fb00000003', 'u1000000002', '%E7%AC%AC3%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-03 08:00:00'),
('fb00000004', 'u1000000002', '%E7%AC%AC4%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-04 08:00:00'),
('fb00000005', 'u1000000002', '%E7%AC%AC5%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-05 08:00:00'),
('fb00000006', 'u1000000002', '%E7%AC%AC6%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-06 08:00:00'),
('fb00000007', 'u1000000002', '%E7%AC%AC7%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-07 08:00:00'),
('fb00000008', 'u1000000002', '%E7%AC%AC8%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-08 08:00:00'),
('fb00000009', 'u1000000002', '%E7%AC%AC9%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-09 08:00:00'),
('fb00000010', 'u1000000002', '%E7%AC%AC10%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-10 08:00:00'),
('fb00000011', 'u1000000002', '%E7%AC%AC11%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-11 08:00:00'),
('fb00000012', 'u1000000002', '%E7%AC%AC12%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-12 08:00:00'),
('fb00000013', 'u1000000002', '%E7%AC%AC13%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-13 08:00:00'),
('fb00000014', 'u1000000002', '%E7%AC%AC14%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-14 08:00:00'),
('fb00000015', 'u1000000002', '%E7%AC%AC15%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-15 08:00:00'),
('fb00000016', 'u1000000002', '%E7%AC%AC16%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-16 08:00:00'),
('fb00000017', 'u1000000002', '%E7%AC%AC17%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-17 08:00:00'),
('fb00000018', 'u1000000002', '%E7%AC%AC18%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-18 08:00:00'),
('fb00000019', 'u1000000002', '%E7%AC%AC19%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-19 08:00:00'),
('fb00000020', 'u1000000002', '%E7%AC%AC20%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-20 08:00:00'),
('fb00000021', 'u1000000002', '%E7%AC%AC21%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-21 08:00:00'),
('fb00000022', 'u1000000002', '%E7%AC%AC22%E6%9D%A1%E5%8F%8D%E9%A6%88%EF%BC%9A%E5%B8%8C%E6%9C%9B%E5%A2%9E%E5%8A%A0%E6%9B%B4%E5%A4%9A%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE', '2024-05-22 08:00:00'),
('fb00000101', 'u1000000001', '%E5%BF%97%E6%84%BF%E6%B8%85%E5%8D%95%E4%BB%80%E4%B9%88%E6%97%B6%E5%80%99%E6%8E%A8%E9%80%81%EF%BC%9F', '2024-05-01 09:00:00'),
('fb00000102', 'u1000000001', '%E5%88%86%E6%95%B0%E7%BA%BF%E8%83%BD%E5%90%A6%E6%8C%89%E5%B9%B4%E4%BB%BD%E7%AD%9B%E9%80%89%EF%BC%9F', '2024-05-02 09:00:00');

INSERT INTO feedback_reply (feedback_id, content, i_time) VALUES
('fb00000022', '%E6%84%9F%E8%B0%A2%E5%BB%BA%E8%AE%AE%EF%BC%8C%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE%E4%BC%9A%E9%99%86%E7%BB%AD%E8%A1%A5%E5%85%85%E3%80%82', '2024-05-23 10:00:00'),
('fb00000022', '%E5%B7%B2%E8%A1%A5%E5%85%85%E9%83%A8%E5%88%86%E9%99%A2%E6%A0%A1%E6%95%B0%E6%8D%AE%EF%BC%8C%E6%AC%A2%E8%BF%8E%E6%9F%A5%E7%9C%8B%E3%80%82', '2024-05-24 10:00:00'),
('fb00000101', '%E5%BF%97%E6%84%BF%E5%A1%AB%E6%8A%A5%E6%9C%9F%E7%94%B1%E6%8C%87%E5%AF%BC%E8%80%81%E5%B8%88%E6%8E%A8%E9%80%81%E3%80%82', '2024-05-02 10:00:00');

INSERT INTO vip_price (register_type, subject, price) VALUES
('1', 'VIP志愿用户（文史类、理工类）', 298.00),
('2', 'VIP志愿用户（艺术类）', 398.00),
('3', '爱心助学VIP志愿用户（文史类、理工类）', 149.00),
('4', '爱心助学VIP志愿用户（艺术类）', 199.00);

INSERT INTO pay_order (order_no, user_id, register_type, amount, status, order_time, pay_time) VALUES
('P0000000001', 'u1000000002', '1', 298.00, '1', '2024-06-01 09:00:00', '2024-06-01 09:01:00');

-- 首页 问与答: 23 questions (two pages of 20) by both users, newest q023; q023 has 22
-- answers (two pages), q022 two. Seed texts have no % or +, so they read the same encoded or not.
INSERT INTO question (id, user_id, content, issue_time)
SELECT CONCAT('q', LPAD(X, 3, '0')), CASE MOD(X, 2) WHEN 1 THEN 'u1000000001' ELSE 'u1000000002' END,
    CONCAT('第', X, '个问题：', CASE MOD(X, 3) WHEN 0 THEN '二本线上五十分能报哪些学校？'
        WHEN 1 THEN '平行志愿怎样排序？' ELSE '服从调剂会被调到冷门专业吗？' END),
    CONCAT('2024-06-', LPAD(X, 2, '0'), ' 09:00:00')
FROM SYSTEM_RANGE(1, 23);

INSERT INTO answer (id, question_id, replier_id, content, itime)
SELECT CONCAT('a023-', LPAD(X, 2, '0')), 'q023', CASE MOD(X, 2) WHEN 1 THEN 'u1000000002' ELSE 'u1000000001' END,
    CONCAT('第', X, '条回答：先看近三年的投档线。'), CONCAT('2024-06-24 ', LPAD(X, 2, '0'), ':00:00')
FROM SYSTEM_RANGE(1, 22);

INSERT INTO answer (id, question_id, replier_id, content, itime) VALUES
('a022-01', 'q022', 'u1000000001', '按冲、稳、保排序。', '2024-06-23 10:00:00'),
('a022-02', 'q022', 'u1000000002', '@陕西考生：再留两个保底的学校。', '2024-06-23 11:00:00');

INSERT INTO question_focus (question_id, user_id, focus_time) VALUES
('q023', 'u1000000002', '2024-06-24 08:00:00'),
('q022', 'u1000000001', '2024-06-23 12:00:00');

INSERT INTO answer_zan (answer_id, user_id, zan_time) VALUES
('a023-22', 'u1000000002', '2024-06-25 08:00:00'),
('a023-21', 'u1000000002', '2024-06-25 08:00:00'),
('a023-21', 'u1000000001', '2024-06-25 09:00:00');

UPDATE question SET answer_amount = (SELECT COUNT(*) FROM answer WHERE answer.question_id = question.id),
    focus_amount = (SELECT COUNT(*) FROM question_focus WHERE question_focus.question_id = question.id);

UPDATE answer SET zan_amount = (SELECT COUNT(*) FROM answer_zan WHERE answer_zan.answer_id = answer.id);


-- 高考团: 12 posts (two pages), comments and replies by both users, some likes; the counts follow the rows.
UPDATE users SET user_img = 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOwr9+PFTEMLQkAF/NfQQvoG5cAAAAASUVORK5CYII=' WHERE user_id = 'u1000000002';
INSERT INTO tuan (id, uid, content, i_time) VALUES
('tp00000001', 'u1000000002', '有没有一起报西安交大的？', '2024-06-25 10:00:00'),
('tp00000002', 'u1000000001', '陕西理科450分能上什么学校？', '2024-06-24 09:30:00');
INSERT INTO tuan (id, uid, content, i_time)
SELECT 'tp' || LPAD(CAST(X + 2 AS VARCHAR), 8, '0'), CASE WHEN MOD(X, 2) = 0 THEN 'u1000000001' ELSE 'u1000000002' END,
       '高考团第' || (X + 2) || '帖', '2024-06-' || LPAD(CAST(23 - X AS VARCHAR), 2, '0') || ' 08:00:00'
FROM SYSTEM_RANGE(1, 10);
INSERT INTO tuan_comment (id, tuan_id, uid, comment, i_time) VALUES
('tc00000001', 'tp00000001', 'u1000000002', '我报了，一起加油', '2024-06-25 12:00:00'),
('tc00000002', 'tp00000001', 'u1000000001', '我也想报交大', '2024-06-25 11:00:00'),
('tc00000003', 'tp00000001', 'u1000000002', '分数线去年是多少？', '2024-06-25 10:30:00'),
('tc00000004', 'tp00000002', 'u1000000002', '可以看看西北大学', '2024-06-24 10:00:00');
INSERT INTO tuan_reply (id, comment_id, uid, content, i_time) VALUES
('tr00000001', 'tc00000001', 'u1000000001', '好的，到时候见', '2024-06-25 13:00:00'),
('tr00000002', 'tc00000001', 'u1000000002', '我们建个群吧', '2024-06-25 12:30:00'),
('tr00000003', 'tc00000004', 'u1000000001', '谢谢建议', '2024-06-24 11:00:00');
INSERT INTO tuan_like (kind, target_id, uid) VALUES
('tuan', 'tp00000001', 'u1000000002'), ('tuan', 'tp00000002', 'u1000000002'),
('tuan_comment', 'tc00000002', 'u1000000002'), ('tuan_comment', 'tc00000003', 'u1000000001'),
('tuan_reply', 'tr00000002', 'u1000000001'), ('tuan_reply', 'tr00000003', 'u1000000002');
UPDATE tuan t SET good_num = (SELECT COUNT(*) FROM tuan_like g WHERE g.kind = 'tuan' AND g.target_id = t.id),
       comment_num = (SELECT COUNT(*) FROM tuan_comment c WHERE c.tuan_id = t.id);
UPDATE tuan_comment c SET good_num = (SELECT COUNT(*) FROM tuan_like g WHERE g.kind = 'tuan_comment' AND g.target_id = c.id),
       reply_num = (SELECT COUNT(*) FROM tuan_reply r WHERE r.comment_id = c.id);
UPDATE tuan_reply r SET good_num = (SELECT COUNT(*) FROM tuan_like g WHERE g.kind = 'tuan_reply' AND g.target_id = r.id);

-- 我的 tab, questions and system, on the 问与答 rows above: 陕西考生 asked q001-q021 too
-- (22 questions, two pages), answered q001 21 times (two pages of his answers) and follows q001-q021
-- besides q022 (22 follows, two pages); three collected colleges; the versions 1.1.20 and 1.1.21.
UPDATE question SET user_id = 'u1000000001' WHERE id < 'q022';

INSERT INTO answer (id, question_id, replier_id, content, itime)
SELECT CONCAT('a001-', LPAD(X, 2, '0')), 'q001', 'u1000000001', CONCAT('第', X, '条补充：多看招生章程。'),
    CONCAT('2024-06-02 ', LPAD(X, 2, '0'), ':00:00')
FROM SYSTEM_RANGE(1, 21);

INSERT INTO question_focus (question_id, user_id, focus_time)
SELECT CONCAT('q', LPAD(X, 3, '0')), 'u1000000001', CONCAT('2024-06-', LPAD(X, 2, '0'), ' 12:00:00')
FROM SYSTEM_RANGE(1, 21);

UPDATE question SET answer_amount = (SELECT COUNT(*) FROM answer WHERE answer.question_id = question.id),
    focus_amount = (SELECT COUNT(*) FROM question_focus WHERE question_focus.question_id = question.id);

INSERT INTO collect_college (user_id, college_name, u_time) VALUES
('u1000000001', '北京大学', '2024-06-01 10:00:00'),
('u1000000001', '清华大学', '2024-06-02 10:00:00'),
('u1000000001', '复旦大学', '2024-06-03 10:00:00');

INSERT INTO app_version (version, apk_name, apk_url, i_time, v_memo, is_force) VALUES
('1.1.20', 'mycollege.apk', 'apk/mycollege.apk', '2024-05-01 09:00:00', '首个公开版本', FALSE),
('1.1.21', 'mycollege.apk', 'apk/mycollege.apk', '2024-06-20 09:00:00', '修正我的问题中的点赞', FALSE);
