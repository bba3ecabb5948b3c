-- Schema of the stand-in server's in-memory H2 database. Each area adds its tables below.

CREATE TABLE users (
    user_id VARCHAR(64) PRIMARY KEY,
    phone VARCHAR(20) NOT NULL UNIQUE,
    password VARCHAR(64) DEFAULT '' NOT NULL,
    user_name VARCHAR(64) NOT NULL,
    user_img CLOB DEFAULT '' NOT NULL,
    register_type VARCHAR(2) DEFAULT '0' NOT NULL,
    token_code VARCHAR(64) DEFAULT '' NOT NULL,
    student_type VARCHAR(16) DEFAULT '' NOT NULL,
    log_time VARCHAR(32) DEFAULT '' NOT NULL
);

CREATE TABLE documents (
    docu_type VARCHAR(4) PRIMARY KEY,
    content CLOB NOT NULL
);

-- 专业 tab: 学科门类 → 专业类 → 专业, and the discipline-evaluation results (one row per discipline and college).
CREATE TABLE xueke_men (
    men_id VARCHAR(2) PRIMARY KEY,
    men_name VARCHAR(16) NOT NULL
);

CREATE TABLE zhuanye_types (
    type_id VARCHAR(4) PRIMARY KEY,
    men_id VARCHAR(2) NOT NULL,
    type_name VARCHAR(32) NOT NULL
);

CREATE TABLE zhuanye (
    zy_id VARCHAR(10) PRIMARY KEY,
    type_id VARCHAR(4) NOT NULL,
    zy_name VARCHAR(64) NOT NULL
);

CREATE TABLE xueke_report (
    xueke_id VARCHAR(4) NOT NULL,
    xueke_name VARCHAR(32) NOT NULL,
    sc_id VARCHAR(8) NOT NULL,
    sc_name VARCHAR(64) NOT NULL,
    result VARCHAR(4) NOT NULL,
    PRIMARY KEY (xueke_id, sc_id)
);

-- 院校: colleges with their Shaanxi plan code, group flags and category rank (pro_type
-- 0 综合 .. 5 医科), Shaanxi admission lines by year, batch and 文理 type (plan and real numbers,
-- min score and rank; the 志愿 tab reads them too), and the colleges users collected.
CREATE TABLE college (
    id INT AUTO_INCREMENT PRIMARY KEY,
    plan_id VARCHAR(8) NOT NULL UNIQUE,
    name VARCHAR(64) NOT NULL UNIQUE,
    is985 BOOLEAN DEFAULT FALSE NOT NULL,
    is211 BOOLEAN DEFAULT FALSE NOT NULL,
    is_c9 BOOLEAN DEFAULT FALSE NOT NULL,
    is_df BOOLEAN DEFAULT FALSE NOT NULL,
    df_type VARCHAR(8) DEFAULT '' NOT NULL,
    is_dfx BOOLEAN DEFAULT FALSE NOT NULL,
    is_jun BOOLEAN DEFAULT FALSE NOT NULL,
    pro_type VARCHAR(2),
    pro_rank INT,
    province VARCHAR(16) DEFAULT '' NOT NULL,
    city VARCHAR(16) DEFAULT '' NOT NULL,
    address VARCHAR(128) DEFAULT '' NOT NULL,
    school_level VARCHAR(16) DEFAULT '本科' NOT NULL,
    school_property VARCHAR(16) DEFAULT '公办' NOT NULL,
    school_type VARCHAR(16) DEFAULT '' NOT NULL,
    school_class VARCHAR(16) DEFAULT '' NOT NULL,
    school_manager VARCHAR(32) DEFAULT '' NOT NULL,
    zs_phone VARCHAR(32) DEFAULT '' NOT NULL,
    school_ip VARCHAR(64) DEFAULT '' NOT NULL,
    introduction CLOB DEFAULT '' NOT NULL
);

CREATE TABLE cast_line (
    plan_id VARCHAR(8) NOT NULL,
    cast_year INT NOT NULL,
    batch VARCHAR(16) NOT NULL,
    wl_type VARCHAR(16) NOT NULL,
    plan_num INT NOT NULL,
    real_num INT NOT NULL,
    min_score INT NOT NULL,
    min_position INT NOT NULL
);

CREATE TABLE collect_college (
    user_id VARCHAR(64) NOT NULL,
    college_name VARCHAR(64) NOT NULL,
    u_time VARCHAR(32) DEFAULT '' NOT NULL,
    PRIMARY KEY (user_id, college_name)
);

-- 首页: news and the Shaanxi score lines shown in its header.
CREATE TABLE news (
    id VARCHAR(16) PRIMARY KEY,
    title VARCHAR(128) NOT NULL,
    publisher VARCHAR(64) NOT NULL,
    itime VARCHAR(32) NOT NULL,
    flag VARCHAR(2) DEFAULT '1' NOT NULL,
    is_new INT DEFAULT 0 NOT NULL,
    content CLOB NOT NULL
);

CREATE TABLE home_score_lines (
    year_no VARCHAR(4) NOT NULL,
    batch VARCHAR(16) NOT NULL,
    batch_order INT NOT NULL,
    score_wenshi VARCHAR(8) NOT NULL,
    score_ligong VARCHAR(8) NOT NULL
);


-- 志愿 tab: announcements, control lines, saved 志愿表 (cases) with their colleges, and
-- each user's latest score and rank. Colleges and admission lines are the 院校 tables above.
CREATE TABLE zy_notices (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(200) NOT NULL,
    publisher VARCHAR(64) NOT NULL,
    content CLOB NOT NULL
);

CREATE TABLE zy_score_lines (
    year_no INT NOT NULL,
    type VARCHAR(8) NOT NULL,
    batch VARCHAR(16) NOT NULL,
    batch_order INT NOT NULL,
    score INT NOT NULL
);

CREATE TABLE zy_cases (
    caseid VARCHAR(32) PRIMARY KEY,
    casename VARCHAR(64) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    itime VARCHAR(32) NOT NULL
);

CREATE TABLE zy_case_items (
    caseid VARCHAR(32) NOT NULL,
    noid INT NOT NULL,
    college_id VARCHAR(16) NOT NULL,
    college_name VARCHAR(64) NOT NULL,
    college_property VARCHAR(16) NOT NULL,
    score VARCHAR(8) NOT NULL,
    ranking VARCHAR(12) NOT NULL,
    reference_year VARCHAR(8) NOT NULL
);

CREATE TABLE zy_user_scores (
    user_id VARCHAR(64) PRIMARY KEY,
    score INT NOT NULL,
    position INT NOT NULL,
    update_date VARCHAR(32) NOT NULL
);


-- 我的 tab: preferential applications and their photos, student information, health conclusion,
-- score and ranking, the VIP cases that teachers push (own tables, apart from the 志愿 zy_ ones),
-- feedback with the operators' replies, and the VIP prices and orders of the payment.
CREATE TABLE preferential_apply (
    id VARCHAR(16) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    student_name VARCHAR(64) NOT NULL,
    gender VARCHAR(4) NOT NULL,
    school_name VARCHAR(128) NOT NULL,
    teacher_name VARCHAR(64) NOT NULL,
    teacher_phone VARCHAR(20) NOT NULL,
    apply_time VARCHAR(32) NOT NULL,
    status VARCHAR(2) DEFAULT '0' NOT NULL,
    approve_result VARCHAR(2) DEFAULT '' NOT NULL,
    approve_time VARCHAR(32) DEFAULT '' NOT NULL,
    reason VARCHAR(255) DEFAULT '' NOT NULL
);

CREATE TABLE preferential_apply_photo (
    apply_id VARCHAR(16) NOT NULL,
    file_name VARCHAR(255) NOT NULL,
    content BLOB NOT NULL
);

CREATE TABLE student_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL UNIQUE,
    student_name VARCHAR(64) NOT NULL,
    phone VARCHAR(20) NOT NULL,
    gender VARCHAR(4) NOT NULL,
    vision VARCHAR(16) NOT NULL,
    height VARCHAR(16) NOT NULL,
    weight VARCHAR(16) NOT NULL,
    area_hope VARCHAR(128) NOT NULL,
    school_hope VARCHAR(128) NOT NULL,
    major_hope VARCHAR(128) NOT NULL,
    hobby VARCHAR(255) NOT NULL,
    edit_time VARCHAR(32) NOT NULL
);

CREATE TABLE student_health (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL UNIQUE,
    s1 VARCHAR(1) NOT NULL, s2 VARCHAR(1) NOT NULL, s3 VARCHAR(1) NOT NULL,
    s4 VARCHAR(1) NOT NULL, s5 VARCHAR(1) NOT NULL, s6 VARCHAR(1) NOT NULL,
    m1 VARCHAR(1) NOT NULL, m2 VARCHAR(1) NOT NULL, m3 VARCHAR(1) NOT NULL,
    m4 VARCHAR(1) NOT NULL, m5 VARCHAR(1) NOT NULL,
    rm1 VARCHAR(1) NOT NULL, rm2 VARCHAR(1) NOT NULL, rm3 VARCHAR(1) NOT NULL,
    rm4 VARCHAR(1) NOT NULL, rm5 VARCHAR(1) NOT NULL, rm6 VARCHAR(1) NOT NULL,
    rm7 VARCHAR(1) NOT NULL, rm8 VARCHAR(1) NOT NULL, rm9 VARCHAR(1) NOT NULL,
    edit_time VARCHAR(32) NOT NULL
);

CREATE TABLE student_score_ranking (
    user_id VARCHAR(64) PRIMARY KEY,
    score VARCHAR(8) NOT NULL,
    ranking VARCHAR(16) NOT NULL,
    edit_time VARCHAR(32) NOT NULL
);

CREATE TABLE vip_case (
    case_id VARCHAR(32) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    case_name VARCHAR(128) NOT NULL,
    push_time VARCHAR(32) NOT NULL,
    read_time VARCHAR(32) DEFAULT '' NOT NULL,
    is_read VARCHAR(1) DEFAULT '0' NOT NULL
);

CREATE TABLE vip_case_college (
    id INT AUTO_INCREMENT PRIMARY KEY,
    case_id VARCHAR(32) NOT NULL,
    serial INT NOT NULL,
    plan_id VARCHAR(16) NOT NULL,
    college_name VARCHAR(128) NOT NULL,
    is_obey VARCHAR(1) NOT NULL
);

CREATE TABLE vip_case_major (
    case_id VARCHAR(32) NOT NULL,
    college_plan_id VARCHAR(16) NOT NULL,
    serial INT NOT NULL,
    major_id VARCHAR(16) NOT NULL,
    major_name VARCHAR(128) NOT NULL
);

CREATE TABLE feedback (
    id VARCHAR(16) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    content CLOB NOT NULL,
    i_time VARCHAR(32) NOT NULL
);

CREATE TABLE feedback_reply (
    id INT AUTO_INCREMENT PRIMARY KEY,
    feedback_id VARCHAR(16) NOT NULL,
    content CLOB NOT NULL,
    i_time VARCHAR(32) NOT NULL
);

CREATE TABLE vip_price (
    register_type VARCHAR(2) PRIMARY KEY,
    subject VARCHAR(64) NOT NULL,
    price DECIMAL(8, 2) NOT NULL
);

CREATE TABLE pay_order (
    order_no VARCHAR(32) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    register_type VARCHAR(2) NOT NULL,
    amount DECIMAL(8, 2) NOT NULL,
    status VARCHAR(1) DEFAULT '0' NOT NULL,
    order_time VARCHAR(32) NOT NULL,
    pay_time VARCHAR(32) DEFAULT '' NOT NULL
);

-- 首页 问与答: questions, their answers (a reply to an answer, "@name：…", is stored as one
-- more answer of the question), who follows which question and who liked which answer. Ids are the
-- app's own; texts are kept as the app sends them (URL-encoded).
CREATE TABLE question (
    id VARCHAR(32) PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    content CLOB NOT NULL,
    issue_time VARCHAR(32) NOT NULL,
    focus_amount INT DEFAULT 0 NOT NULL,
    answer_amount INT DEFAULT 0 NOT NULL
);

CREATE TABLE answer (
    id VARCHAR(32) PRIMARY KEY,
    question_id VARCHAR(32) NOT NULL,
    replier_id VARCHAR(64) NOT NULL,
    content CLOB NOT NULL,
    itime VARCHAR(32) NOT NULL,
    zan_amount INT DEFAULT 0 NOT NULL
);

CREATE TABLE question_focus (
    question_id VARCHAR(32) NOT NULL,
    user_id VARCHAR(64) NOT NULL,
    focus_time VARCHAR(32) DEFAULT '' NOT NULL,
    PRIMARY KEY (question_id, user_id)
);

CREATE TABLE answer_zan (
    answer_id VARCHAR(32) NOT NULL,
    user_id VARCHAR(64) NOT NULL,
    zan_time VARCHAR(32) DEFAULT '' NOT NULL,
    PRIMARY KEY (answer_id, user_id)
);


-- 高考团: posts, their comments, the replies to a comment, and who liked which (texts as the app sent them).
CREATE TABLE tuan (
    id VARCHAR(16) PRIMARY KEY,
    uid VARCHAR(64) NOT NULL,
    content CLOB NOT NULL,
    i_time VARCHAR(32) NOT NULL,
    good_num INT DEFAULT 0 NOT NULL,
    comment_num INT DEFAULT 0 NOT NULL
);

CREATE TABLE tuan_comment (
    id VARCHAR(16) PRIMARY KEY,
    tuan_id VARCHAR(16) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    comment CLOB NOT NULL,
    i_time VARCHAR(32) NOT NULL,
    good_num INT DEFAULT 0 NOT NULL,
    reply_num INT DEFAULT 0 NOT NULL
);

CREATE TABLE tuan_reply (
    id VARCHAR(16) PRIMARY KEY,
    comment_id VARCHAR(16) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    content CLOB NOT NULL,
    i_time VARCHAR(32) NOT NULL,
    good_num INT DEFAULT 0 NOT NULL
);

-- kind: the table of the liked row (tuan, tuan_comment or tuan_reply)
CREATE TABLE tuan_like (
    kind VARCHAR(16) NOT NULL,
    target_id VARCHAR(16) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    i_time VARCHAR(32) DEFAULT '' NOT NULL,
    PRIMARY KEY (kind, target_id, uid)
);

-- 我的 tab, questions and system: the app versions the server holds for the update check
-- (the newest is offered when it is above the version the app sends).
CREATE TABLE app_version (
    version VARCHAR(16) PRIMARY KEY,
    apk_name VARCHAR(64) NOT NULL,
    apk_url VARCHAR(128) NOT NULL,
    i_time VARCHAR(32) NOT NULL,
    v_memo VARCHAR(255) NOT NULL,
    is_force BOOLEAN DEFAULT FALSE NOT NULL
);
