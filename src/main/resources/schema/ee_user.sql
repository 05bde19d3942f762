-- Tables of the Security plug-in: accounts, their books, balance rows and departments.
CREATE TABLE IF NOT EXISTS `t_ac_account` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `customer_id` BIGINT NOT NULL,
    `gmt_create` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `t_ac_account_book` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `acc_id` BIGINT NOT NULL,
    `parent_book_id` BIGINT,
    `customer_id` BIGINT NOT NULL,
    `balance` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `lock_balance` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `total_balance` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `gmt_update` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`),
    KEY `idx_customer_id` (`customer_id`)
);

CREATE TABLE IF NOT EXISTS `t_ac_balance` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `acc_id` BIGINT,
    `book_id` BIGINT NOT NULL,
    `parent_book_id` BIGINT,
    `amount` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `balance` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `lock_balance` DECIMAL(20, 4) NOT NULL DEFAULT 0,
    `direct` TINYINT NOT NULL,
    `scene_code` INT NOT NULL,
    `outer_id` VARCHAR(64),
    `features` TEXT,
    `remark` VARCHAR(512),
    `resource_type` INT,
    `resource_id` BIGINT,
    `resource_name` VARCHAR(128),
    `creator_id` BIGINT,
    `gmt_update` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`),
    KEY `idx_book_id` (`book_id`)
);

CREATE TABLE IF NOT EXISTS `t_dept` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `name` VARCHAR(128),
    `parent_id` BIGINT,
    `level` INT NOT NULL,
    PRIMARY KEY (`id`)
);
