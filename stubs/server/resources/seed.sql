-- Made-up seed rows of the stand-in server. Passwords are md5 of the plain text ("123456").

INSERT INTO users (user_id, phone, password, user_name, register_type, token_code) VALUES
('u1000000001', '13900000001', 'e10adc3949ba59abbe56e057f20f883e', '陕西考生', '0', 'tok-common-0001'),
('u1000000002', '13900000002', 'e10adc3949ba59abbe56e057f20f883e', '会员考生', '1', 'tok-vip-0002');

INSERT INTO documents (docu_type, content) VALUES
('0', '<h3>使用协议</h3><p>本应用为陕西考生提供高考志愿参考信息，数据仅供参考。</p>'),
('1', '<h3>隐私政策</h3><p>我们只保存登录所需的手机号码和您填写的资料。</p>'),
('2', '<h3>会员说明</h3><p>会员可使用学考信息、志愿清单等全部功能。</p>'),
('4', '<h3>优惠申请条件</h3><p>建档立卡家庭、烈士子女等考生可申请优惠，需上传证明照片。</p>');

-- 志愿 tab (issue 9). The three data years are those the tab shows: from September the current
-- year and the two before it, otherwise the three years before the current one.
INSERT INTO zy_notices (title, publisher, content)
SELECT CONCAT('招生宣传第', X, '期：院校招生简章'), CASE MOD(X, 3) WHEN 0 THEN '陕西省教育考试院' WHEN 1 THEN '西安工业学院招生办' ELSE '延河大学招生办' END,
       CONCAT('<h3>招生宣传第', X, '期</h3><p>本期介绍院校的招生计划、专业设置和录取规则。</p>')
FROM SYSTEM_RANGE(1, 25);

INSERT INTO zy_score_lines (year_no, type, batch, batch_order, score)
SELECT y.Y0 - r.X, t.type, b.batch, b.batch_order, b.base + t.shift - 4 * r.X
FROM SYSTEM_RANGE(0, 2) r
CROSS JOIN (SELECT CASE WHEN MONTH(CURRENT_DATE) > 8 THEN YEAR(CURRENT_DATE) ELSE YEAR(CURRENT_DATE) - 1 END AS Y0) y
CROSS JOIN (SELECT '文史类' AS type, 40 AS shift UNION ALL SELECT '理工类', 0) t
CROSS JOIN (SELECT '本科一批' AS batch, 1 AS batch_order, 470 AS base UNION ALL SELECT '本科二批', 2, 390
            UNION ALL SELECT '本科三批', 3, 360 UNION ALL SELECT '高职（专科）', 4, 150) b;

-- Ninety made-up colleges: 1-40 admit in 本科一批, 41-70 in 本科二批, 71-80 in 本科三批, 81-90 in 高职（专科）.
INSERT INTO zy_colleges (plan_id, sc_name, property, college_type, province, city, is_985, is_211)
SELECT CAST(5000 + X AS VARCHAR),
       CONCAT(CASE MOD(X, 5) WHEN 0 THEN '秦岭' WHEN 1 THEN '渭水' WHEN 2 THEN '长安' WHEN 3 THEN '黄河' ELSE '汉江' END,
              CASE MOD(X, 4) WHEN 0 THEN '理工大学' WHEN 1 THEN '师范大学' WHEN 2 THEN '财经学院' ELSE '医科大学' END, X, '号'),
       CASE WHEN MOD(X, 7) = 0 THEN '民办' WHEN MOD(X, 11) = 0 THEN '中外合作办学' ELSE '公办' END,
       CASE MOD(X, 4) WHEN 0 THEN '理工' WHEN 1 THEN '师范' WHEN 2 THEN '财经' ELSE '医药' END,
       CASE WHEN MOD(X, 3) = 0 THEN '陕西' ELSE '甘肃' END,
       CASE WHEN MOD(X, 3) = 0 THEN '西安' ELSE '兰州' END,
       X <= 5, X <= 15
FROM SYSTEM_RANGE(1, 90);

INSERT INTO zy_admissions (year_no, type, batch, plan_id, plan_num, real_num, min_score, min_position)
SELECT y.Y0 - r.X, t.type,
       CASE WHEN c.X <= 40 THEN '本科一批' WHEN c.X <= 70 THEN '本科二批' WHEN c.X <= 80 THEN '本科三批' ELSE '高职（专科）' END,
       CAST(5000 + c.X AS VARCHAR), 20 + MOD(c.X, 9), 19 + MOD(c.X, 9),
       t.base - 3 * c.X - 4 * r.X, c.X * t.step + 50 * r.X
FROM SYSTEM_RANGE(0, 2) r
CROSS JOIN SYSTEM_RANGE(1, 90) c
CROSS JOIN (SELECT CASE WHEN MONTH(CURRENT_DATE) > 8 THEN YEAR(CURRENT_DATE) ELSE YEAR(CURRENT_DATE) - 1 END AS Y0) y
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
