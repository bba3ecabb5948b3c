-- Made-up seed rows of the stand-in server. Passwords are md5 of the plain text ("123456").

INSERT INTO users (user_id, phone, password, user_name, register_type, token_code) VALUES
('u1000000001', '13900000001', 'e10adc3949ba59abbe56e057f20f883e', '陕西考生', '0', 'tok-common-0001'),
('u1000000002', '13900000002', 'e10adc3949ba59abbe56e057f20f883e', '会员考生', '1', 'tok-vip-0002');

INSERT INTO documents (docu_type, content) VALUES
('0', '<h3>使用协议</h3><p>本应用为陕西考生提供高考志愿参考信息，数据仅供参考。</p>'),
('1', '<h3>隐私政策</h3><p>我们只保存登录所需的手机号码和您填写的资料。</p>'),
('2', '<h3>会员说明</h3><p>会员可使用学考信息、志愿清单等全部功能。</p>'),
('4', '<h3>优惠申请条件</h3><p>建档立卡家庭、烈士子女等考生可申请优惠，需上传证明照片。</p>');
