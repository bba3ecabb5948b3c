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
